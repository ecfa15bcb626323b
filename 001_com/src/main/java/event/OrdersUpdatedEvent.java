package event;

/**
 * EventBus event: The order list was reloaded from the server.
 */
public class OrdersUpdatedEvent {
}
