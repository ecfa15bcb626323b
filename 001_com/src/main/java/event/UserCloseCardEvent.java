package event;

/**
 * EventBus event: The user closed the virtual SIM card.
 */
public class UserCloseCardEvent {
}
