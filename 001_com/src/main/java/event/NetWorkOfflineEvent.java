package event;

/**
 * EventBus event: The device lost its network.
 */
public class NetWorkOfflineEvent {
}
