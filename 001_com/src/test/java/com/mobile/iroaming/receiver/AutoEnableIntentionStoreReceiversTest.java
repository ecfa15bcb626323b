/*
 * Sends three broadcasts through FromCos.send, which delivers each intent to the app's package and
 * idles the main looper, then checks what each receiver left behind. The auto-close case expects a
 * tracker event and an EnableEvent on the bus, the trip case a stored target MCC and a
 * notification, and the store case a started activity. The test instance is registered on EventBus
 * only around the send and wait. The tracker's recorded events are read from a baseline index
 * onward, so events from setup are ignored.
 */
package com.mobile.iroaming.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.openplan.CloseCardType;
import com.vivo.analytics.Event;
import com.vivo.analytics.VivoTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.prefs.PrefSettings;
import app.util.AppHelper;
import event.EnableEvent;

/** The soft-SIM service's auto close, a trip the phone foresees, the app store's "open". */
@RunWith(RobolectricTestRunner.class)
public class AutoEnableIntentionStoreReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts EnableEvent posts while this instance is registered; the auto-close test waits until
     * it is exactly 1.
     */
    private int enableEvents;

    @Subscribe
    public void onEnable(EnableEvent event) {
        enableEvents++;
    }

    /** No slot stored for the order: it is reported as slot -1, and the open screens refresh the order in use. */
    @Test
    public void autoCloseIsReportedAndTheOrderInUseRefreshed() throws Exception {
        AppHelper.getInstance().configTracker(true);
        PrefSettings.getInstance(app).setEnabledOrderId("8020");
        Robolectric.buildActivity(Activity.class).create();
        // Baseline size: only events added after this point are searched, so reports already
        // recorded in the same process are not taken for this one.
        int before = VivoTracker.getRecordedEvents().size();
        EventBus.getDefault().register(this);
        try {
            FromCos.send(new Intent("com.mobile.iroaming.action.COS_AUTO_ENABLE"));
            // await idles the main looper and checks up to 100 times, sleeping 100 ms between
            // tries, so the event may arrive after send returns. On timeout it returns false
            // instead of throwing, hence the assertTrue.
            assertTrue(FromCos.await(() -> enableEvents == 1));
        } finally {
            // Unregistering in finally keeps this instance off the shared default bus even when
            // the wait fails.
            EventBus.getDefault().unregister(this);
        }
        List<Event> events = VivoTracker.getRecordedEvents();
        Event report = null;
        for (Event event : events.subList(before, events.size())) {
            // Keeps the last matching event in the new slice, so if two reports come, the later
            // one is checked. If none matches, report stays null and the next line fails with a
            // NullPointerException.
            report = "00051|048".equals(event.getEventId()) ? event : report;
        }
        assertEquals(CloseCardType.AUTO_04.getValue(), report.getParams().get("suspend_type"));
        // The order id comes from the enabled order set at the start, 8020.
        assertEquals("8020", report.getParams().get("orderId"));
    }

    @Test
    public void flightTicketStoresTheTargetAndTellsOfTheTrip() throws Exception {
        // MCC 440 with ISO JP on the first send (resendCount 0). The assertions show the MCC is
        // saved as the user's target and a will-outbound notification is posted.
        FromCos.send(new Intent("com.mobile.iroaming.action.OUTBOUND_INTENTION").putExtra("intentMcc", "440")
                .putExtra("intentIso", "JP").putExtra("resendCount", 0).putExtra("smsType", 0).putExtra("notifyType", 1));

        assertEquals("440", PrefSettings.getInstance(app).getUserTargetMcc());
        assertTrue(FromCos.notifications().contains(app.getString(R.string.notification_will_outbound_title)));
    }

    @Test
    public void appStoreOpenStartsTheMainScreen() {
        FromCos.send(new Intent("com.mobile.iroaming.action.OPEN_BY_APP_STORE"));

        // Pops the oldest activity intent the shadow application recorded. The -1 default on the
        // next read would show a missing page extra as a failure instead of a 0.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("page", -1));
        assertEquals("app_store", started.getStringExtra("extra_key_source"));
    }
}
