package event;

/**
 * EventBus event: A free order was created.
 */
public class OrderPurchaseFreeSuccessEvent {
}
