/*
 * Opens LocationDetailActivity for location 101 as the all-locations list does, and works on its
 * plan list. One test buys the plan for combo 1002 and checks the unpaid order the server gains.
 * The other checks two routes: the day plan's purchase button goes to the days chooser, and
 * tapping a row goes to the plan detail, each carrying the plan as JSON.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.ComboDetailData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.GsonUtil;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LocationDetailActivityTest {
    private StubServer server;
    private LocationDetailActivity activity;
    private View list;

    @Before
    public void setUp() throws Exception {
        server = Host.start();
        Application app = RuntimeEnvironment.getApplication();
        // The phone-state permission is granted before the activity is built, so the screen's
        // setup runs with it already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // as the all-locations list opens it
        Intent intent = new Intent(app, LocationDetailActivity.class).putExtra("info", 101).putExtra("from", 3);
        activity = Robolectric.buildActivity(LocationDetailActivity.class, intent).setup().get();
        Host.idle();
        list = activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void showsThePlansAndBuysOneUnpaid() throws Exception {
        Screen.await(list, "日本每日不限量");
        Screen.await(list, "日本7天5GB");
        // The count of combo 1002's orders taken now lets Screen.newOrder find the order this
        // purchase adds.
        int before = Screen.orders(server, 1002).size();

        Screen.later();
        Screen.row(list, "日本7天5GB", R.id.rl_item_plan).findViewById(R.id.tv_purchase).performClick();
        Host.idle();

        JsonObject order = Screen.newOrder(server, 1002, before);
        assertEquals(4900, order.get("payAmount").getAsInt());
        // payStatus 0 shows the order was created without being paid.
        assertEquals(0, order.get("payStatus").getAsInt());
    }

    @Test
    public void dayPlanGoesToChooseDaysAndRowToPlanDetail() throws Exception {
        Screen.later();
        Screen.row(list, "日本每日不限量", R.id.rl_item_plan).findViewById(R.id.tv_purchase).performClick();
        Intent days = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailChooseDaysActivity.class.getName(), days.getComponent().getClassName());
        assertEquals(1001, GsonUtil.fromJson(days.getStringExtra("plan"), ComboDetailData.class).getComboId());

        // getNextStartedActivity already consumed the days intent above, so this call returns the
        // one the row tap starts.
        Screen.row(list, "日本7天5GB", R.id.rl_item_plan).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002, GsonUtil.fromJson(detail.getStringExtra("plan"), ComboDetailData.class).getComboId());
    }
}
