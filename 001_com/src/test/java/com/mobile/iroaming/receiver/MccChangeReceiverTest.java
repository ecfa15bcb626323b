/*
 * Sends an MCC change broadcast with an IMSI while order 880011 is enabled and has slot 1 saved.
 * It checks that one CosMccChangeEvent carrying that order id is posted, that the enabled order id
 * is emptied, and that a back-home notification is shown. Events are gathered only while the
 * instance is registered around the send.
 */
package com.mobile.iroaming.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.mobile.iroaming.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefSettings;
import event.CosMccChangeEvent;

@RunWith(RobolectricTestRunner.class)
public class MccChangeReceiverTest {

    /**
     * Order ids of the received events, in arrival order.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onMccChange(CosMccChangeEvent event) {
        events.add(event.getOrderId());
    }

    @Test
    public void backInMainlandClearsTheUsingOrderAndNotifies() {
        Application app = RuntimeEnvironment.getApplication();
        PrefSettings prefs = PrefSettings.getInstance(app);
        prefs.setEnabledOrderId("880011");
        prefs.saveLastSlot("880011", 1);
        EventBus.getDefault().register(this);
        try {
            FromCos.send(new Intent("vivo.intent.action.MCC_CHANGE").putExtra("imsi", "460001234567890"));
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // The string form checks at once that exactly one event arrived and that it carried
        // 880011. No await is used, so the event must be posted while send idles the main looper.
        assertEquals("[880011]", events.toString());
        assertEquals("", prefs.getEnabledOrderId());
        assertTrue(FromCos.notifications().contains(app.getString(R.string.notification_back_china)));
    }
}
