package com.mobile.iroaming.adapter;

import static org.junit.Assert.assertEquals;

import com.mobile.iroaming.bean.OrderDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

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
}
