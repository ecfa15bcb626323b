/*
 * Registers the test itself on the default EventBus, delivers an airplane-mode-changed broadcast
 * straight to AirplaneModeReceiver, and expects exactly one VSimStateChangedEvent.
 */
package com.mobile.iroaming.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import event.VSimStateChangedEvent;

@RunWith(RobolectricTestRunner.class)
public class AirplaneModeReceiverTest {

    private int events;

    @Subscribe
    public void onVSimStateChanged(VSimStateChangedEvent event) {
        events++;
    }

    @Test
    public void airplaneModeChangeAsksTheOrderCardsToRefresh() {
        // @Subscribe defaults to delivery on the posting thread, so the event is counted inside
        // onReceive before unregistering. The finally block keeps this object off the shared bus
        // even if onReceive throws.
        EventBus.getDefault().register(this);
        try {
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", true);
            new AirplaneModeReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events);
    }
}
