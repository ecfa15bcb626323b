package event;

/**
 * EventBus event: An order was bought.
 */
public class OrderPurchaseSuccessEvent {
}
