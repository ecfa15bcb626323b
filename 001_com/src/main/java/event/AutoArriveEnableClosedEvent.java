package event;

/**
 * EventBus event: The arrive-auto-enable setting was turned off.
 */
public class AutoArriveEnableClosedEvent {
}
