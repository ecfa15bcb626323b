package event;

/**
 * EventBus event: An intent donation to forward.
 */
public class DonateEvent {
}
