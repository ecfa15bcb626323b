/*
 * Drives the day-plan purchase end to end. LocationDetailActivity is set up for location 101, and
 * its day plan's purchase button yields the intent that opens DetailChooseDaysActivity. Five days
 * are chosen and done is tapped. The StubServer that Host.start returns is read before and after
 * the tap, so the new order for combo 1001 can be told apart from orders already there.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailChooseDaysActivityTest {

    @Test
    public void buysTheChosenDaysUnpaid() throws Exception {
        StubServer server = Host.start();
        Application app = RuntimeEnvironment.getApplication();
        // The phone-state permission is granted on the application before any activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the location's day plan "buy" opens this screen
        Intent detail = new Intent(app, LocationDetailActivity.class).putExtra("info", 101).putExtra("from", 3);
        LocationDetailActivity location = Robolectric.buildActivity(LocationDetailActivity.class, detail).setup().get();
        Host.idle();
        View plans = location.findViewById(R.id.recycler_view);
        Screen.later();
        Screen.row(plans, "日本每日不限量", R.id.rl_item_plan).findViewById(R.id.tv_purchase).performClick();
        Intent intent = shadowOf(location).getNextStartedActivity();

        DetailChooseDaysActivity activity = Robolectric.buildActivity(DetailChooseDaysActivity.class, intent)
                .setup().get();
        Host.idle();
        RecyclerView days = activity.findViewById(R.id.lv_days);
        // RecyclerView binds only rows near the shown range, so the list is moved to position 4
        // before the five-day row is awaited.
        days.scrollToPosition(4);
        View done = activity.findViewById(R.id.tv_done);
        String fiveDays = "5 " + activity.getString(R.string.price_days);
        Screen.await(days, fiveDays);
        // Counting combo 1001's orders first lets Screen.newOrder pick the one this tap adds
        // rather than an older one.
        int before = Screen.orders(server, 1001).size();

        Screen.click(days, fiveDays);
        assertTrue(done.isEnabled());
        Screen.later();
        done.performClick();
        Host.idle();

        JsonObject order = Screen.newOrder(server, 1001, before);
        assertEquals(5, order.get("quantity").getAsInt());
        assertEquals(6500, order.get("payAmount").getAsInt());
        assertEquals(0, order.get("payStatus").getAsInt());
        // After placing the unpaid order, the choose-days screen is still open.
        assertFalse(activity.isFinishing());
    }
}
