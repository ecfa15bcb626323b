package event;

/**
 * EventBus event: The user's country changed.
 */
public class UserCountryChangeEvent {
}
