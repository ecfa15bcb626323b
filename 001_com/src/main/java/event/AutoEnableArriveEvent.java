package event;

/**
 * EventBus event: The user arrived in a country with a usable order: enable it automatically.
 */
public class AutoEnableArriveEvent {
}
