package com.mobile.iroaming.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mobile.iroaming.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefSettings;
import event.CosMccChangeEvent;

@RunWith(RobolectricTestRunner.class)
public class MccChangeReceiverTest {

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
            // As the soft-SIM service sends it.
            Intent intent = new Intent("vivo.intent.action.MCC_CHANGE");
            intent.putExtra("imsi", "460001234567890");
            app.sendBroadcast(intent);
            ShadowLooper.idleMainLooper();
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals("[880011]", events.toString());
        assertEquals("", prefs.getEnabledOrderId());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean found = false;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            found |= app.getString(R.string.notification_back_china)
                    .equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        }
        assertTrue(found);
    }
}
