/*
 * Robolectric tests of ChooseDaysActivity, reached as a person does from the plan detail's days
 * row. The first test picks the 7-day row and taps done. It then reads the order the server
 * recorded and follows the pay check through a pause and resume. The second test reads the one-day
 * row's price for a promoted plan.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.util.OrderPurchaseCheckUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChooseDaysActivityTest {

    @Test
    public void buysTheChosenBulkTierUnpaid() throws Exception {
        // Host.start returns the server whose recorded orders the test inspects.
        StubServer server = Host.start();
        // Granted up front so the purchase flow can read phone state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the plan detail's days row opens this screen
        PlanDetailActivity detail = Robolectric.buildActivity(PlanDetailActivity.class,
                Screen.planRowIntent(101, "日本每日不限量")).setup().get();
        Screen.await(detail.findViewById(android.R.id.content), "日本每日不限量");
        detail.findViewById(R.id.ll_choose_days).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();

        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<ChooseDaysActivity> screen = Robolectric.buildActivity(ChooseDaysActivity.class, intent).setup();
        ChooseDaysActivity activity = screen.get();
        Host.idle();
        View days = activity.findViewById(R.id.lv_days);
        String sevenDays = activity.getResources().getQuantityString(R.plurals.choose_day, 7, 7);
        // Counting orders for 1001 first lets Screen.newOrder find the one this purchase adds.
        int before = Screen.orders(server, 1001).size();

        // one row per bulk-discount tier
        Screen.click(days, sevenDays);
        View done = activity.findViewById(R.id.tv_done);
        // Choosing a row enables done.
        assertTrue(done.isEnabled());
        Screen.later();
        done.performClick();
        Host.idle();

        // The order as the server recorded it.
        JsonObject order = Screen.newOrder(server, 1001, before);
        assertEquals(7, order.get("quantity").getAsInt());
        // The 7-day tier's price as the server stores it, and payStatus 0: not yet paid.
        assertEquals(8800, order.get("payAmount").getAsInt());
        assertEquals(0, order.get("payStatus").getAsInt());

        // the order goes to the cashier after the presenter's 500 ms; it answers unpaid, and back on this
        // screen the app's pay check drops the purchase in progress without a pay-check dialog or a jump
        Screen.later();
        // The pay check is a singleton, so its state is read here after the cashier answers.
        OrderPurchaseCheckUtils check = OrderPurchaseCheckUtils.getInstance();
        assertTrue(check.isPurchaseInProgress());
        assertEquals(order.get("orderNum").getAsString(), check.getOrderPayStatus().getOrderNumber());
        // The cashier's unpaid answer is recorded as a cancelled UnionPay payment on this order.
        assertTrue(check.getOrderPayStatus().isUnionPayCancel());
        // Pause then resume is what returning from the cashier looks like to the screen, and it
        // triggers the pay check.
        screen.pause().resume();
        Screen.later();
        assertFalse(check.isPurchaseInProgress());
        Dialog shown = ShadowDialog.getLatestDialog();
        // Passes whether no dialog was ever made or the last one is not showing.
        assertTrue(shown == null || !shown.isShowing());
        // No other screen is started after the unpaid answer.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void showsThePromotionPriceOfADayPlanWithoutTiers() throws Exception {
        Host.start();
        // a day plan on promotion (14.00 instead of 19.00 a day) that has no bulk-discount tiers
        PlanDetailActivity detail = Robolectric.buildActivity(PlanDetailActivity.class,
                Screen.planRowIntent(102, "韩国每日不限量")).setup().get();
        Screen.await(detail.findViewById(android.R.id.content), "韩国每日不限量");
        detail.findViewById(R.id.ll_choose_days).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();

        ChooseDaysActivity activity = Robolectric.buildActivity(ChooseDaysActivity.class, intent).setup().get();
        Host.idle();
        String oneDay = activity.getResources().getQuantityString(R.plurals.choose_day, 1, 1);
        // getParent moves from the days label to its row, where the amount view sits.
        View row = (View) Screen.await(activity.findViewById(R.id.lv_days), oneDay).getParent();
        // Without tiers, the one-day row shows the promotion price, not the regular 19.00.
        assertEquals("¥14.00", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
    }
}
