/*
 * Opens the order detail screen in two ways and checks how it reacts. With a whole order
 * serialized into the "order" extra and the order-list source, it shows that order's number. With
 * only an unknown order_id and the deep-link source, it finishes while it is being created.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderDetailSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.GsonUtil;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /** Opened from an order card (OrderAdapter): the trade page shows the order number and copies it. */
    @Test
    public void showsTheBoughtOrder() throws Exception {
        Host.start();
        // ServerOrders.buy places an order on the server and returns its number; find reads that
        // order back, and it must be non-null before it is serialized into the intent.
        String orderNum = ServerOrders.buy();
        OrderDataBean order = ServerOrders.find(orderNum, false);
        assertNotNull(order);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("order", GsonUtil.toJson(order));
        intent.putExtra("from", OrderDetailSource.ORDER_LIST.getValue());

        // setup runs the full lifecycle, and Host.idle lets queued work settle before the order
        // number view is read.
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Host.idle();

        assertFalse(activity.isFinishing());
        TextView number = activity.findViewById(R.id.tv_order_no);
        assertNotNull(number);
        assertEquals(orderNum, number.getText().toString());
    }

    /** A deep link (orders/detail?orderId=) naming an order the phone doesn't know closes the page. */
    @Test
    public void closesForAnUnknownOrderId() throws Exception {
        Host.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("order_id", "O404");
        intent.putExtra("from", OrderDetailSource.DEEPLINK.getValue());

        // Only create is run: the screen must decide in onCreate that the order is unknown and
        // call finish, so no later lifecycle step is needed for the check.
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).create().get();

        org.junit.Assert.assertTrue(activity.isFinishing());
    }
}
