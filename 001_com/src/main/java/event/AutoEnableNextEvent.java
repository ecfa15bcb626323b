package event;

/**
 * EventBus event: The current plan ran out: enable the next usable order automatically.
 */
public class AutoEnableNextEvent {
}
