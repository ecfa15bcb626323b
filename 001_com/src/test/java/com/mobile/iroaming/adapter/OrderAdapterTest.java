package com.mobile.iroaming.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.OrderDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.util.OpenCardUtil;

/**
 * Orders tab: the current-orders list shows a section title row, one card per order (voice-call
 * orders, combo type 5, in their own card) and the user-guide row after the last order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrderAdapterTest {

    private static OrderDataBean order(int comboType) {
        OrderDataBean bean = new OrderDataBean();
        bean.setComboType(comboType);
        return bean;
    }

    @Test
    public void rows_titleCardsThenGuide() {
        List<Object> items = new ArrayList<>();
        items.add(1);
        items.add(order(1));
        items.add(order(5));
        OrderAdapter adapter = new OrderAdapter(RuntimeEnvironment.getApplication(), items);

        assertEquals(4, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals(3, adapter.getItemViewType(2));
        assertEquals(4, adapter.getItemViewType(3));
    }

    private static OrderDataBean order(int comboType, String orderNum, int status) {
        OrderDataBean bean = order(comboType);
        bean.setOrderNum(orderNum);
        bean.setOrderStatus(status);
        return bean;
    }

    /** A recycled data card that showed a trial order offers "Pay" for the next, unpaid order. */
    @Test
    public void dataCard_reboundToUnpaidOrder_payButtonEnabled() {
        OrderAdapter adapter = new OrderAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        OrderAdapter.OrderCardHolder holder = (OrderAdapter.OrderCardHolder)
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 2);

        holder.bindOrder(order(4, "P1", 2));
        holder.bindOrder(order(1, "U1", 0));

        assertTrue(holder.itemView.findViewById(R.id.order_card_btn_positive).isEnabled());
    }

    /** A recycled voice-call card that showed an enabling order offers "Pay" for an unpaid one. */
    @Test
    public void voiceCard_reboundToUnpaidOrder_payButtonEnabled() {
        OrderAdapter adapter = new OrderAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        OrderAdapter.VoiceCallOrderCardHolder holder = (OrderAdapter.VoiceCallOrderCardHolder)
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 3);
        OpenCardUtil.setEnablingOrderId("E1");
        try {
            holder.bindOrder(order(5, "E1", 2));
            holder.bindOrder(order(5, "U1", 0));
        } finally {
            OpenCardUtil.setEnablingOrderId(null);
        }

        assertTrue(holder.itemView.findViewById(R.id.order_card_btn_positive).isEnabled());
    }
}
