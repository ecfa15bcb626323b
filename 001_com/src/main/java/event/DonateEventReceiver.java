package event;

/**
 * Receives forwarded donation events.
 */
public interface DonateEventReceiver {
    void onDonateEvent(DonateEvent event);
}
