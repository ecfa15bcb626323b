package event;

/**
 * EventBus event: The trial card was enabled.
 */
public class OpenSuccessEvent {
}
