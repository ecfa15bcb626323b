/*
 * Sorts three orders with OrderComparator and checks that they come out by the time each one ends,
 * so an unused order can land between two in-use ones.
 */
package sorting;

import static org.junit.Assert.assertEquals;

import com.mobile.iroaming.bean.OrderDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderComparatorTest {

    /**
     * Builds an order with only status, due time and activation deadline set; every other field
     * keeps the default of a new OrderDataBean.
     */
    private static OrderDataBean order(int status, long dueTime, long activeDueTime) {
        OrderDataBean bean = new OrderDataBean();
        bean.setOrderStatus(status);
        bean.setDueTime(dueTime);
        bean.setActiveDueTime(activeDueTime);
        return bean;
    }

    @Test
    public void theOrderEndingFirstComesFirst() {
        // In use (status 3) ends at its due time; unused (status 2) at its activation deadline.
        OrderDataBean inUseLate = order(3, 5000L, 100L);
        OrderDataBean unusedSoon = order(2, 9000L, 2000L);
        OrderDataBean inUseSoon = order(3, 1000L, 8000L);
        List<OrderDataBean> orders = new ArrayList<>(Arrays.asList(inUseLate, unusedSoon, inUseSoon));

        Collections.sort(orders, new OrderComparator());

        // The ends are 1000 for inUseSoon, 2000 for unusedSoon and 5000 for inUseLate, whose
        // activation deadline of 100 plays no part because it is in use.
        assertEquals(Arrays.asList(inUseSoon, unusedSoon, inUseLate), orders);
    }
}
