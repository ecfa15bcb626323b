package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChooseDaysActivityTest {

    @Test
    public void buysTheChosenBulkTierUnpaid() throws Exception {
        StubServer server = Host.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the plan detail's days row opens this screen
        PlanDetailActivity detail = Robolectric.buildActivity(PlanDetailActivity.class,
                Screen.planRowIntent(101, "日本每日不限量")).setup().get();
        Host.idle();
        detail.findViewById(R.id.ll_choose_days).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();

        ChooseDaysActivity activity = Robolectric.buildActivity(ChooseDaysActivity.class, intent).setup().get();
        Host.idle();
        View days = activity.findViewById(R.id.lv_days);
        String sevenDays = activity.getResources().getQuantityString(R.plurals.choose_day, 7, 7);
        int before = Screen.orders(server, 1001).size();

        // one row per bulk-discount tier
        Screen.click(days, sevenDays);
        View done = activity.findViewById(R.id.tv_done);
        assertTrue(done.isEnabled());
        Screen.later();
        done.performClick();
        Host.idle();

        List<JsonObject> orders = Screen.orders(server, 1001);
        assertEquals(before + 1, orders.size());
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(7, order.get("quantity").getAsInt());
        assertEquals(8800, order.get("payAmount").getAsInt());
        assertEquals(0, order.get("payStatus").getAsInt());
    }
}
