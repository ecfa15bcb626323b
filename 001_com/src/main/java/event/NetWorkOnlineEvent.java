package event;

/**
 * EventBus event: The device got a network.
 */
public class NetWorkOnlineEvent {
}
