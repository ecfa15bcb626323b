/*
 * Tests the order history screen against the StubServer. One test buys and finishes an order
 * through ServerOrders, lays out the list by hand and taps the first card to check the detail
 * intent. The other reaches into the server's orders map to hide every order of status 4, 7 or 8.
 * It then posts a network-online event on EventBus, expects the reloaded list to be empty and puts
 * the statuses back.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderDetailSource;

import java.util.IdentityHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.util.GsonUtil;
import event.NetWorkOnlineEvent;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryOrderActivityTest {

    /** The deep link orders/list opens the history: an ended order is listed and its card opens its detail. */
    @Test
    public void listsAnEndedOrderAndOpensItsDetail() throws Exception {
        Host.start();
        String orderNum = ServerOrders.buy();
        ServerOrders.finish(orderNum);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOrderActivity.class);

        HistoryOrderActivity activity = Robolectric.buildActivity(HistoryOrderActivity.class, intent).setup().get();
        Host.idle();

        RecyclerView list = activity.findViewById(R.id.swipe_target);
        assertTrue(list.getAdapter().getItemCount() >= 1);
        // A RecyclerView creates child views only during layout, so it is measured and laid out in
        // a 1080 by 2000 box before getChildAt(0) can return a card.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        TextView title = list.getChildAt(0).findViewById(R.id.order_card_tv_order_title);
        assertTrue(title.getText().length() > 0);
        list.getChildAt(0).findViewById(R.id.order_card_layout_order_content).performClick();

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The "from" extra must carry OrderDetailSource.ORDER_HISTORY's value, and the "order"
        // extra must parse into an OrderDataBean that has an order id.
        assertEquals(OrderDetailSource.ORDER_HISTORY.getValue(), detail.getStringExtra("from"));
        assertNotNull(GsonUtil.fromJson(detail.getStringExtra("order"), OrderDataBean.class).getOrderId());
    }

    /** The network comes back and the reloaded first page is empty: the orders listed before are gone from the list. */
    @Test
    public void emptyReloadClearsTheListedOrders() throws Exception {
        StubServer server = Host.start();
        ServerOrders.finish(ServerOrders.buy());
        HistoryOrderActivity activity = Robolectric.buildActivity(HistoryOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryOrderActivity.class)).setup().get();
        Host.idle();
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        assertTrue(list.getAdapter().getItemCount() >= 1);

        // Keyed by identity, since two orders with equal JSON contents would collide in a HashMap
        // and one saved status would be lost.
        Map<JsonObject, JsonElement> ended = new IdentityHashMap<>();
        synchronized (server) {
            // test side only: the server's history is empty now (its ended orders read as current)
            for (JsonObject order : ReflectionHelpers.<Map<String, JsonObject>>getField(server, "orders").values()) {
                int status = order.get("orderStatus").getAsInt();
                // Orders with status 4, 7 or 8 are switched to 2, and their old JsonElement is
                // kept so it can be put back.
                if (status == 4 || status == 7 || status == 8) {
                    ended.put(order, order.get("orderStatus"));
                    order.addProperty("orderStatus", 2);
                }
            }
        }
        try {
            EventBus.getDefault().post(new NetWorkOnlineEvent());
            Host.idle();
            assertEquals(0, list.getAdapter().getItemCount());
        } finally {
            synchronized (server) {
                for (Map.Entry<JsonObject, JsonElement> e : ended.entrySet()) {
                    e.getKey().add("orderStatus", e.getValue());
                }
            }
        }
    }
}
