package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.OrderDataBean;
import com.torviria.widget.dialog.f_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrdersTabTest {
    private StubServer server;
    private JsonObject order;
    private MainActivity activity;

    @Before
    public void startApp() throws Exception {
        server = Host.start();
        Host.agreed();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Test side: the bought order paid and in the given state on the server; then the app opens its Orders tab. */
    private View ordersTab(String orderNum, int orderStatus) throws Exception {
        synchronized (server) {
            order = ReflectionHelpers.<Map<String, JsonObject>>getField(server, "orders").get(orderNum);
            order.addProperty("payStatus", 2);
            order.addProperty("orderStatus", orderStatus);
        }
        activity = Host.launch();
        Screen.click(activity.getWindow().getDecorView(), activity.getString(R.string.tab_order));
        Host.idle();
        return activity.getSupportFragmentManager().findFragmentByTag("1").getView();
    }

    /** The Orders tab lists a bought order; its refund, confirmed, refunds it on the server and the card says so. */
    @Test
    public void listsTheBoughtOrderAndRefundsIt() throws Exception {
        // in the state whose card offers a refund
        View tab = ordersTab(ServerOrders.buy(), OrderDataBean.ORDER_STATUS_CAN_REFUNDING);
        Screen.await(tab, order.get("comboName").getAsString() + activity.getString(R.string.order_count_with_star, 1));
        Screen.click(tab, activity.getString(R.string.refund));
        ((f_2) ShadowDialog.getLatestDialog()).g(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();

        assertEquals(OrderDataBean.ORDER_STATUS_REFUNDING, order.get("orderStatus").getAsInt());
        Screen.await(tab, activity.getString(R.string.text_status_refunding));
    }

    /** A bought voice/SMS order is listed in its own card (data, calls and texts); a tap on the card opens its detail. */
    @Test
    public void listsTheVoiceSmsOrderAndOpensItsDetail() throws Exception {
        ServerOrders.realNamed();
        String orderNum = ServerOrders.buy(ServerOrders.VOICE_SMS_PLAN);
        // not yet used
        View tab = ordersTab(orderNum, OrderDataBean.ORDER_STATUS_RESOURCE_SUCCESS);
        Screen.await(tab, activity.getString(R.string.order_card_tab_voice_call));
        Screen.row(tab, order.get("comboName").getAsString(), R.id.order_card_layout_order_content).performClick();

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("order").contains(orderNum));
    }
}
