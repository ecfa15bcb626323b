package sorting;

import com.mobile.iroaming.bean.OrderDataBean;

import java.util.Comparator;

import app.util.OrderUtil;

/**
 * Orders by the time they stop being usable (OrderUtil.getOrderDueTime), the one ending soonest
 * first, so OrderUtil.findUsefulOrder picks the usable order that ends first. Nulls go last.
 */
public class OrderComparator implements Comparator<OrderDataBean> {

    @Override
    public int compare(OrderDataBean o1, OrderDataBean o2) {
        if (o1 == o2) {
            return 0;
        }
        if (o1 == null) {
            return 1;
        }
        if (o2 == null) {
            return -1;
        }
        return Long.compare(OrderUtil.getOrderDueTime(o1), OrderUtil.getOrderDueTime(o2));
    }
}
