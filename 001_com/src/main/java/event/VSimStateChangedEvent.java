package event;

/**
 * EventBus event: The virtual SIM state changed.
 */
public class VSimStateChangedEvent {
}
