/*
 * Adapts a DonateEventReceiver to the DonateEventListener interface by passing each received
 * event, unchanged, straight to the wrapped receiver.
 */
package app.donate;

import event.DonateEvent;
import event.DonateEventReceiver;

/**
 * 将事件转发给委托对象。
 */
public final class DonateEventForwarder implements DonateEventListener {
    public final DonateEventReceiver delegate;

    public DonateEventForwarder(DonateEventReceiver delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onDonateEvent(DonateEvent event) {
        delegate.onDonateEvent(event);
    }
}
