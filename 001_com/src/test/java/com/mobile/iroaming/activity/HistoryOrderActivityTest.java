package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        TextView title = list.getChildAt(0).findViewById(R.id.order_card_tv_order_title);
        assertTrue(title.getText().length() > 0);
        list.getChildAt(0).findViewById(R.id.order_card_layout_order_content).performClick();

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(OrderDetailSource.ORDER_HISTORY.getValue(), detail.getStringExtra("from"));
        assertNotNull(GsonUtil.fromJson2(detail.getStringExtra("order"), OrderDataBean.class).getOrderId());
    }
}
