/*
 * Opens the plan detail screen from the intent a location's plan row starts, through
 * Screen.planRowIntent, and checks three plans. A fixed plan hides the day chooser, and buying it
 * adds one unpaid order on the server. A plan without a promotion shows only its final price. A
 * daily plan's day chooser opens ChooseDaysActivity.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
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

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlanDetailActivityTest {

    @Test
    public void showsThePlanAndBuysItUnpaid() throws Exception {
        StubServer server = Host.start();
        // The phone-state permission is granted only in this test, the one of the three that
        // presses purchase.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = Screen.planRowIntent(101, "日本7天5GB");
        PlanDetailActivity activity = Robolectric.buildActivity(PlanDetailActivity.class, intent).setup().get();
        Host.idle();
        View content = activity.findViewById(android.R.id.content);
        Screen.await(content, "日本7天5GB");
        assertEquals(View.GONE, activity.findViewById(R.id.ll_choose_days).getVisibility());
        // Counting the orders for plan 1002 before the tap lets newOrder check that exactly one
        // was added and return the last of them.
        int before = Screen.orders(server, 1002).size();

        // Advances the looper by two seconds, past the buy button's double-tap guard, so that the
        // click below is not dropped.
        Screen.later();
        activity.findViewById(R.id.tv_purchase).performClick();
        Host.idle();

        JsonObject order = Screen.newOrder(server, 1002, before);
        // The new order must carry a payAmount of 4900 and a payStatus of 0; the test's name calls
        // it unpaid.
        assertEquals(4900, order.get("payAmount").getAsInt());
        assertEquals(0, order.get("payStatus").getAsInt());
    }

    /** An in-stock plan without a promotion shows its one price and no struck-through original price. */
    @Test
    public void planWithoutPromotionShowsNoOriginalPrice() throws Exception {
        Host.start();
        Intent intent = Screen.planRowIntent(101, "新用户免费体验");
        PlanDetailActivity activity = Robolectric.buildActivity(PlanDetailActivity.class, intent).setup().get();
        Host.idle();
        Screen.await(activity.findViewById(android.R.id.content), "新用户免费体验");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_plan_final_price).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_plan_price).getVisibility());
    }

    @Test
    public void dayPlanChoosesDays() throws Exception {
        Host.start();
        Intent intent = Screen.planRowIntent(101, "日本每日不限量");
        PlanDetailActivity activity = Robolectric.buildActivity(PlanDetailActivity.class, intent).setup().get();
        Host.idle();

        activity.findViewById(R.id.ll_choose_days).performClick();
        // the binder's click guard is re-enabled by a post to the main loop: let it run, or it stays
        // shut for the later tests in this JVM
        Screen.frame();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseDaysActivity.class.getName(), next.getComponent().getClassName());
    }
}
