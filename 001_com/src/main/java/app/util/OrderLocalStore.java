/*
 * Keeps two JSON-serialised order lists and a secret object in CacheUtil, each under its own key.
 * One key holds a bare list of current orders, and another holds a paged list wrapper of history
 * orders. Every update method follows the same steps: read and parse the list, change the matching
 * entries in memory, then serialise and save the whole list back. The three synchronized methods
 * lock on the class, but updateHistoryOrder and the save methods do not take that lock. findOrder
 * looks in the current list first and the history list second.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderDataListBean;
import com.mobile.iroaming.bean.SecretDataBean;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.Iterator;
import java.util.List;

public class OrderLocalStore {

    public static void setOrderStatus(String orderId, int status) {
        // Passing 0 as activeTime leaves the stored active time unchanged, so only the status is
        // set.
        setOrderStatusAndActive(orderId, status, 0);
    }

    public static void setOrderStatusAndActive(String orderId, int status, long activeTime) {
        // A due time of 0 keeps the old due time, and the pay time is never touched on this path.
        updateOrder(orderId, status, activeTime, 0);
    }

    /**
     * Locks on the class, as do updateOrderTimes and setOrderTraffic. Every entry with a matching
     * id is changed, and null entries are skipped. Times of 0 or less keep their old values.
     * Nothing is written when no orders are cached.
     */
    public static synchronized void updateOrder(String orderId, int status, long actTime, long dueTime) {
        List<OrderDataBean> orders = getOrders();
        if (orders == null || orders.size() == 0) {
            return;
        }
        for (OrderDataBean orderVo2 : orders) {
            if (orderVo2 != null && orderVo2.getOrderId().equals(orderId)) {
                orderVo2.setOrderStatus(status);
                if (actTime > 0) {
                    orderVo2.setActiveTime(actTime);
                }
                if (dueTime > 0) {
                    orderVo2.setDueTime(dueTime);
                }
            }
        }
        // The whole parsed list is saved again, including entries that did not match.
        CacheUtil.getInstance(BaseLib.getContext()).saveValue("redtea_orders", GsonUtil.toJson(orders));
    }

    /**
     * True when the stored order with this id already has this status and these active, due and
     * pay times; false when any differs or the order is not stored.
     */
    public static boolean isOrderUnchanged(String orderId, int status, long actTime, long dueTime, long payTime) {
        // Because findOrder also searches history, an order that exists only in the history list
        // can still count as unchanged.
        OrderDataBean order = findOrder(orderId);
        return order != null && order.getOrderStatus() == status && order.getActiveTime() == actTime
                && order.getDueTime() == dueTime && order.getPayTime() == payTime;
    }

    /**
     * Returns true if at least one current order matched, and sets pay time as well, unlike
     * updateOrder. The save runs even when nothing matched.
     */
    public static synchronized boolean updateOrderTimes(String orderId, int status, long actTime, long dueTime, long payTime) {
        boolean changed = false;
        List<OrderDataBean> orders = getOrders();
        if (orders != null && orders.size() > 0) {
            for (OrderDataBean orderVo2 : orders) {
                if (orderVo2.getOrderId().equals(orderId)) {
                    orderVo2.setOrderStatus(status);
                    if (actTime > 0) {
                        orderVo2.setActiveTime(actTime);
                    }
                    if (dueTime > 0) {
                        orderVo2.setDueTime(dueTime);
                    }
                    if (payTime > 0) {
                        orderVo2.setPayTime(payTime);
                    }
                    changed = true;
                }
            }
        }
        CacheUtil.getInstance(BaseLib.getContext()).saveValue("redtea_orders", GsonUtil.toJson(orders));
        return changed;
    }

    /**
     * Sets the traffic figure on every current order with this id. Nothing is saved when the list
     * is missing or empty.
     */
    public static synchronized void setOrderTraffic(String orderId, int usage) {
        List<OrderDataBean> orders = getOrders();
        if (orders == null || orders.size() <= 0) {
            return;
        }
        for (OrderDataBean orderVo2 : orders) {
            if (orderVo2.getOrderId().equals(orderId)) {
                orderVo2.setTrafficUsed(usage);
            }
        }
        CacheUtil.getInstance(BaseLib.getContext()).saveValue("redtea_orders", GsonUtil.toJson(orders));
    }

    /**
     * Changes only the first history entry with this id, then stops at the break. The history is
     * saved again as page "1" with a page size equal to the list length.
     */
    public static void updateHistoryOrder(String orderId, int status, long actTime, long dueTime, long payTime) {
        List<OrderDataBean> historyOrders = getHistoryOrders();
        if (historyOrders != null && historyOrders.size() > 0) {
            Iterator<OrderDataBean> it = historyOrders.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                OrderDataBean next = it.next();
                if (next.getOrderId().equals(orderId)) {
                    next.setOrderStatus(status);
                    if (actTime > 0) {
                        next.setActiveTime(actTime);
                    }
                    if (dueTime > 0) {
                        next.setDueTime(dueTime);
                    }
                    if (payTime > 0) {
                        next.setPayTime(payTime);
                    }
                    break;
                }
            }
        }
        // The list is saved even when no id matched, which rewrites the stored wrapper with the
        // same orders.
        if (historyOrders != null && historyOrders.size() > 0) {
            OrderDataListBean orderDataList = new OrderDataListBean();
            orderDataList.setOrderList(historyOrders);
            orderDataList.setPageNum("1");
            orderDataList.setPageSize(historyOrders.size());
            CacheUtil.getInstance(BaseLib.getContext()).saveValue("vivo_orders_history_data_1", GsonUtil.toJson(orderDataList));
        }
    }

    public static List<OrderDataBean> getHistoryOrders() {
        String cachedValue = CacheUtil.getInstance(BaseLib.getContext()).getCachedValue("vivo_orders_history_data_1");
        // An empty stored string, which saveHistoryOrders writes for a null or empty list, makes
        // this return null rather than an empty list.
        if (TextUtils.isEmpty(cachedValue)) {
            return null;
        }
        OrderDataListBean orderDataList = GsonUtil.parseOrderDataList(cachedValue);
        if (orderDataList != null) {
            return orderDataList.getOrderList();
        }
        return null;
    }

    @Nullable
    public static OrderDataBean findOrder(String orderId) {
        // A current order takes priority: if the same id is in both lists, the history copy is
        // never returned.
        OrderDataBean current = findCachedOrder(orderId);
        if (current == null) {
            current = findHistoryOrder(orderId);
        }
        return current;
    }

    public static OrderDataBean findHistoryOrder(String orderId) {
        // An id that ValidationUtil rejects returns null without reading the cache. Otherwise the
        // first entry whose id equals orderId is returned.
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return null;
        }
        List<OrderDataBean> historyOrders = getHistoryOrders();
        OrderDataBean current = null;
        if (historyOrders != null && !historyOrders.isEmpty()) {
            Iterator<OrderDataBean> it = historyOrders.iterator();
            while (true) {
                if (it.hasNext()) {
                    OrderDataBean order = it.next();
                    if (orderId.equals(order.getOrderId())) {
                        current = order;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return current;
    }

    public static OrderDataBean findCachedOrder(String orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return null;
        }
        List<OrderDataBean> orders = getOrders();
        OrderDataBean current = null;
        if (orders != null && !orders.isEmpty()) {
            Iterator<OrderDataBean> it = orders.iterator();
            while (true) {
                if (it.hasNext()) {
                    OrderDataBean order = it.next();
                    // The comparison is written as orderId.equals(...), so an entry with a null id
                    // does not throw here, unlike in the update methods.
                    if (orderId.equals(order.getOrderId())) {
                        current = order;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return current;
    }

    public static List<OrderDataBean> getOrders() {
        String cachedValue = CacheUtil.getInstance(BaseLib.getContext()).getCachedValue("redtea_orders");
        // An empty stored value returns null, so callers have to handle null as well as an empty
        // list.
        return TextUtils.isEmpty(cachedValue) ? null : GsonUtil.parseOrderList(cachedValue);
    }

    public static SecretDataBean getSecret() {
        String cachedValue = CacheUtil.getInstance(BaseLib.getContext()).getCachedValue("key_secret");
        if (TextUtils.isEmpty(cachedValue)) {
            return null;
        }
        SecretDataBean entity = GsonUtil.parseSecretData(cachedValue);
        // The entity is returned as parsed, so the result is null when parsing yields null.
        return entity != null ? entity : null;
    }

    public static void saveHistoryOrders(List<OrderDataBean> orders) {
        VLog.i("LocalUtil", "saveHistoryOrdersToCache");
        String json = "";
        // A null or empty list is stored as "", which later reads treat as no history.
        if (orders != null && orders.size() > 0) {
            OrderDataListBean entity = new OrderDataListBean();
            entity.setOrderList(orders);
            entity.setPageNum("1");
            entity.setPageSize(orders.size());
            json = GsonUtil.toJson(entity);
        }
        CacheUtil.getInstance(BaseLib.getContext()).saveValue("vivo_orders_history_data_1", json);
    }

    public static void saveOrders(List<OrderDataBean> orders) {
        VLog.i("LocalUtil", "saveOrdersToCache");
        String json = "";
        // Only a null list is stored as ""; an empty list is serialised by GsonUtil like any other
        // list.
        if (orders != null) {
            json = GsonUtil.toJson(orders);
        }
        CacheUtil.getInstance(BaseLib.getContext()).saveValue("redtea_orders", json);
    }

    public static void saveSecret(SecretDataBean secret) {
        CacheUtil.getInstance(BaseLib.getContext()).saveValue("key_secret", GsonUtil.toJson(secret));
    }

}
