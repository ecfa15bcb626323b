package event;

/**
 * EventBus event: The locally stored order list changed.
 */
public class LocalOrderListChangeEvent {
}
