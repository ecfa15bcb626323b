/*
 * Sets the phone's MCC property to 460 and stores order 8003 under the waiting-for-review key,
 * then sends the country-code change broadcast. It checks that one UserCountryChangeEvent reaches
 * the registered instance, that a come-home notification is shown, and that the review key is
 * emptied.
 */
package com.mobile.iroaming.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemProperties;

import com.mobile.iroaming.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.util.SharedPrefUtils;
import event.UserCountryChangeEvent;

@RunWith(RobolectricTestRunner.class)
public class UserCountryReceiverTest {
    /**
     * Every UserCountryChangeEvent received while registered, kept whole; only the count is
     * checked.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(UserCountryChangeEvent event) {
        events.add(event);
    }

    /** Back home (460) after a trip: the screens hear of the change and the trip's order asks for a review. */
    @Test
    public void backHomeTheTripsOrderAsksForAReview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SystemProperties.set("persist.radio.vivo.mcc", "460");
        SharedPrefUtils.putString(app, "sp_back_country_to_be_comment_order_key", "8003");
        EventBus.getDefault().register(this);

        FromCos.send(new Intent("com.vivo.iroaming.country_code_change"));

        EventBus.getDefault().unregister(this);
        // Counted right after send with no wait, so the event must be posted while send idles the
        // main looper.
        assertEquals(1, events.size());
        assertTrue(FromCos.notifications().contains(app.getString(R.string.notice_come_china_title)));
        // With an empty default, a removed key and an emptied one both pass; the check only shows
        // 8003 is gone.
        assertEquals("", SharedPrefUtils.getString(app, "sp_back_country_to_be_comment_order_key", ""));
    }
}
