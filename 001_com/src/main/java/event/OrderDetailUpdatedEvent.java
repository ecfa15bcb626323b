package event;

/**
 * EventBus event: An order detail was reloaded from the server.
 */
public class OrderDetailUpdatedEvent {
}
