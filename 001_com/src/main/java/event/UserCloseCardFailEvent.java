package event;

/**
 * EventBus event: Closing the virtual SIM card failed.
 */
public class UserCloseCardFailEvent {
}
