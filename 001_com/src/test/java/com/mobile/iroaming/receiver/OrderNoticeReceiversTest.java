/*
 * Each test starts from one stored order, 8002 for MCC 440, with status 3 and due in an hour, and
 * the phone's MCC property set to 440. It then sends one notice broadcast and polls with
 * FromCos.await until the expected notification text appears. The notices are a near-end reminder
 * naming the area, a usable-order notice with no extras, and a speed-limit notice for the order.
 */
package com.mobile.iroaming.receiver;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemProperties;

import com.mobile.iroaming.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.util.OrderLocalStore;

/** The soft-SIM service's notices about a stored order, each shown to the user as a notification. */
@RunWith(RobolectricTestRunner.class)
public class OrderNoticeReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test, so every notice is handled against the same country and order.
        SystemProperties.set("persist.radio.vivo.mcc", "440");
        // an order in use that ends in an hour
        OrderLocalStore.saveOrders(Collections.singletonList(
                FromCos.order("8002", "440", 3, System.currentTimeMillis() + 3600000L)));
    }

    @Test
    public void orderEndingWithinTwoHoursIsNotified() throws Exception {
        FromCos.send(new Intent("com.vivo.iroaming.flow_notification").putExtra("orderId", "8002"));
        // The expected text is the format string filled with Japan, the area name FromCos.order
        // gives every order. 3600000 ms is one hour, inside the two-hour window the test's name
        // gives.
        assertTrue(FromCos.await(() -> FromCos.notifications().contains(
                app.getString(R.string.notification_time_limit, "Japan"))));
    }

    @Test
    public void usableOrderInTheCountryIsNotified() throws Exception {
        FromCos.send(new Intent("com.vivo.iroaming.notify_user_has_order"));
        assertTrue(FromCos.await(() -> FromCos.notifications().contains(
                app.getString(R.string.notification_has_useful_order))));
    }

    @Test
    public void speedLimitOfTheOrderIsNotified() throws Exception {
        // traffic is passed as a long (1024L); function limited and type all choose the
        // speed-limit notice.
        FromCos.send(new Intent("vivo.intent.action.COMMON_WITH_COS").putExtra("function", "limited")
                .putExtra("orderId", "8002").putExtra("type", "all").putExtra("traffic", 1024L));
        assertTrue(FromCos.await(() -> FromCos.notifications().contains(app.getString(R.string.notification_title))));
    }
}
