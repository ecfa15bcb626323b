package event;

/**
 * EventBus event: The registered device id (login state) changed.
 */
public class LoginStateEvent {
}
