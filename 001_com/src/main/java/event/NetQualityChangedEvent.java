package event;

/**
 * EventBus event: The virtual SIM network quality changed.
 */
public class NetQualityChangedEvent {
}
