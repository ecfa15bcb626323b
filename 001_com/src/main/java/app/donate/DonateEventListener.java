/*
 * Single-method callback; implementations receive each DonateEvent passed to onDonateEvent.
 */
package app.donate;

import event.DonateEvent;

/**
 * Receives donation events.
 */
public interface DonateEventListener {

    void onDonateEvent(DonateEvent event);
}
