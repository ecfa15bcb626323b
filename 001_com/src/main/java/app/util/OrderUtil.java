/*
 * Static helpers for roaming data orders: they choose which locally stored order is usable for the
 * current or arrival mcc, sort orders into groups by status and combo type, and format remaining
 * time and data for display. Card work goes through FendeVexManager: saveImsiToCos writes the
 * IMSI, activation and traffic quota, while closeCardWithCallback and resetCardState disable the
 * card and clear the enabled-order prefs through clearUsingOrder. Two prefs, the enabled order id
 * and the enabled net-connected order id, are shared state, and an order only counts as enabled
 * when both equal its id. refreshUsingOrder resyncs those prefs from the core and starts a
 * one-minute Timer that refreshes the traffic notification until endUpdateNotification cancels it.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import app.prefs.PrefSettings;
import app.fendevex.FendeVexErrors;
import app.fendevex.FendeVexManager;
import event.UserCloseCardFailEvent;
import event.EnableEvent;
import event.OpenSuccessEvent;
import event.UserCloseCardEvent;
import com.mobile.cos.fendevex.client.imsi.ImsiTrafficStats;
import com.mobile.iroaming.App;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.DirectedApps;
import com.mobile.iroaming.bean.GetIMSIDataBean;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.PlmnInfo;
import com.mobile.iroaming.bean.response.GetIMSIResponse;
import com.mobile.iroaming.bean.response.PilotOrderResponse;
import com.mobile.iroaming.manager.ExpiredOrderManager;
import com.mobile.iroaming.manager.HotspotManager;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.manager.PilotUseManager;
import com.mobile.iroaming.openplan.CloseCardType;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import io.reactivex.disposables.Disposable;
import notification.NotificationHelper;
import sorting.OrderComparator;
import zalraria.CardBroadcastManager;
import zalraria.DonateManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OrderUtil {

    /**
     * Sentinel due time: getRemainTimeText and getRemainTimeSpan show dashed placeholder text
     * instead of a countdown for an order whose due time equals it.
     */
    public static final Long NEVER_EXPIRE_TIME = 253402271999000L;

    private final static String TAG = "OrderUtil";

    /**
     * Timer and task are replaced together in startUpdateNotification and cleared together in
     * endUpdateNotification, both under the OrderUtil class lock, so at most one periodic refresh
     * is scheduled at a time.
     */
    private static Timer updateTimer;
    private static TimerTask updateTask;
    /**
     * Shared body for both the periodic Timer refresh and the main-thread post in
     * tryUpdateNotification. Each run rereads the enabled id, so once clearUsingOrder empties the
     * prefs a still-running timer does nothing.
     */
    private static Runnable updateNotificationTask = new Runnable() {
        @Override
        public void run() {
            String usingOrderId = PrefSettings.getInstance(BaseLib.getContext()).getEnabledOrderId();
            // isEnabledOrderId also requires the net-connected id pref to match, so an order that
            // is enabled but not yet marked connected gets no notification update.
            if (isEnabledOrderId(usingOrderId)) {
                OrderDataBean enabledOrder = OrderLocalStore.findOrder(usingOrderId);
                if (enabledOrder != null) {
                    VLog.i("OrderUtil", "updateOrderNotification");
                    NotificationHelper.sendTrafficUseNotification(enabledOrder, false);
                    CardBroadcastManager.INSTANCE.sendBroadcast(BaseLib.getContext(), enabledOrder, 3);
                    DonateManager.INSTANCE.handleFlowLowChance(enabledOrder);
                }
            }
        }
    };

    // 导游卡领取时的错误信息处理
    public static String getPilotOrderErrorMessage(PilotOrderResponse response) {
        String message;
        // A null response means no server reply and gets the network retry text.
        if (response == null) {
            return BaseLib.getContext().getString(R.string.network_error_try_again);
        }
        // Each of the four recognised retcodes prefers the server's own message and only falls
        // back to its local string when that message is empty; any other retcode gets the network
        // retry text, even if the server sent a message.
        switch (response.getRetcode()) {
            case 10003:
                message = response.getMessage();
                if (TextUtils.isEmpty(response.getMessage())){
                    message = BaseLib.getContext().getString(R.string.pilot_free_order_get_resource_fail);
                }
                break;
            case 40029:
                message = response.getMessage();
                if (TextUtils.isEmpty(response.getMessage())){
                    message = BaseLib.getContext().getString(R.string.pilot_free_order_using);
                }
                break;
            case 40028:
                message = response.getMessage();
                if (TextUtils.isEmpty(response.getMessage())){
                    message = BaseLib.getContext().getString(R.string.pilot_free_order_max);
                }
                break;
            case 40030:
                message = response.getMessage();
                if (TextUtils.isEmpty(response.getMessage())){
                    message = BaseLib.getContext().getString(R.string.pilot_free_order_unsupport);
                }
                break;
            default:
                message = BaseLib.getContext().getString(R.string.network_error_try_again);
                break;

        }
        return message;
    }

    public static String getPayTipText(OrderDataBean orderDataBean) {
        // The remaining payment window in minutes is the order_expire_time pref (1440 by default)
        // minus the minutes elapsed since getOrderTime, measured by network time. Example: an
        // order placed 90 minutes ago leaves 1350, shown as 22 hours; 30 minutes left shows 30
        // minutes; a negative value shows the default tip. A null order leaves remainTime at 0 and
        // shows the minute text with 0.
        int remainTime = 0;
        if (orderDataBean != null) {
            int orderExpireTime = PrefSettings.getInstance(BaseLib.getContext()).getIntPref("order_expire_time", 1440);
            remainTime = orderExpireTime - (int) ((TimeUtil.getNetworkTime()
                    - orderDataBean.getOrderTime()) / 1000 / 60);
        }
        // Integer division floors the hours, so 119 minutes shows as 1 hour.
        if (remainTime >= 60) { //大于等于1小时
            remainTime = remainTime / 60;
            return BaseLib.getContext().getString(R.string.tip_to_pay_hour, remainTime);
        } else if (remainTime >= 0) {
            return BaseLib.getContext().getString(R.string.tip_to_pay_minute, remainTime);
        } else {
            return BaseLib.getContext().getString(R.string.tip_to_pay_default);
        }
    }

    /**
     * Returns usage times weight for the order's slotIS as reported by the core, or -1 for an
     * invalid id, missing stats or a missing field. The weight is converted with longValue(),
     * which drops its fraction before multiplying.
     */
    public static long getUsedDataTotal(String orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) return -1;
        FendeVexManager mgr = FendeVexManager.getInstance(true);
        ImsiTrafficStats stats = getImsiTrafficStats(mgr, orderId);
        if (stats == null) return -1;
        Long usage = stats.getUsage();
        Float weight = stats.getWeight();
        if (usage != null && weight != null) {
            long res = usage * weight.longValue();
            VLog.d(TAG, String.format("Used Data Total: %s", res));
            return res;
        } else {
            return -1;
        }
    }

    /**
     * Same as findUsefulOrder over all local orders, skipping the currently enabled order.
     */
    public static OrderDataBean getUsefulOrder() {
        return getUsefulOrderWithFlag(false);
    }

    /**
     * The locally stored order whose id is saved as enabled, or null when none is enabled.
     */
    public static OrderDataBean getEnabledOrder() {
        String enabledOrderId = PrefSettings.getInstance(BaseLib.getContext()).getEnabledOrderId();
        if (TextUtils.isEmpty(enabledOrderId)) {
            return null;
        }
        return OrderLocalStore.findOrder(enabledOrderId);
    }

    /**
     * ignoreEnabledOrder true keeps the enabled order as a candidate; false skips it.
     */
    public static OrderDataBean getUsefulOrderWithFlag(boolean ignoreEnabledOrder) {
        List<OrderDataBean> orders = OrderLocalStore.getOrders();
        return findUsefulOrder(ignoreEnabledOrder, orders);
    }

    /**
     * Picks an order for the current location. The first valid status 3 order in sorted order wins
     * outright; otherwise the first valid status 2 order is the fallback. Returns null when
     * nothing qualifies or the list is null or empty. The caller's list is reordered in place by
     * sortOrders, so it must be mutable.
     */
    public static OrderDataBean findUsefulOrder(boolean ignoreEnabledOrder, List<OrderDataBean> orders) {
        OrderDataBean result = null;
        if (orders != null && !orders.isEmpty()) {
            OrderDataBean tempUnUsedOrder = null; // 未使用订单只兜底
            String usingOrderId = PrefSettings.getInstance(BaseLib.getContext()).getEnabledOrderId();
            // Sorting first makes "first match" mean first in OrderComparator order, which decides
            // between several qualifying orders.
            sortOrders(orders, new OrderComparator());
            String mcc = SlotUtil.loadMcc();
            String arriveMcc = SlotUtil.getArriveMcc();
            // A non-empty arrival mcc overrides the loaded mcc, so matching uses the arrival mcc
            // whenever SlotUtil reports one.
            if (!TextUtils.isEmpty(arriveMcc)) {
                mcc = arriveMcc;
            }
            for (OrderDataBean tempOrder : orders) {
                // 已使用和未使用中最近结束的
                if (tempOrder != null) {
                    if (!ignoreEnabledOrder && TextUtils.equals(tempOrder.getOrderId(), usingOrderId)) {
                        continue;
                    }
                    // isOrderInvalid already rejects statuses other than 2 and 3 and orders past
                    // their due time; isOrderInMcc is a substring match on the order's mcc string.
                    if (!isOrderInvalid(tempOrder) && isOrderInMcc(tempOrder, mcc)) {
                        if (tempOrder.getOrderStatus() == 3) {
                            result = tempOrder;
                            break;
                        }
                        if (tempOrder.getOrderStatus() == 2 && tempUnUsedOrder == null) {
                            tempUnUsedOrder = tempOrder;
                        }
                    }
                }
            }
            if (result == null) {
                result = tempUnUsedOrder;
            }
            if (result == null) {
                VLog.d(TAG, "getUsefulOrder: null");
            } else {
                VLog.d(TAG, String.format("getUsefulOrder: %1$s, %2$d, %3$d.",
                        result.getOrderId(),
                        result.getComboType(),
                        result.getOrderStatus()
                ));
            }
        } else {
            VLog.d(TAG, "getUsefulOrder null");
        }
        return result;
    }

    /**
     * 获取一般有综合应用价值的订单
     * 1. 有效的
     * 2. 已支付
     */
    public static List<OrderDataBean> getUsefulOrders() {
        // Unlike findUsefulOrder, this neither sorts nor skips the enabled order, and it matches
        // only against SlotUtil.loadMcc, ignoring the arrival mcc. It returns an empty list, never
        // null, when nothing qualifies.
        List<OrderDataBean> result = new ArrayList<>();
        List<OrderDataBean> orders = OrderLocalStore.getOrders();
        if (orders != null && !orders.isEmpty()) {
            String mcc = SlotUtil.loadMcc();
            for (OrderDataBean tempOrder : orders) {
                // 已使用和未使用中最近结束的
                if (tempOrder != null) {
                    if (!isOrderInvalid(tempOrder) && isOrderInMcc(tempOrder, mcc)) {
                        // 未使用或者使用中的
                        if (tempOrder.getOrderStatus() != 3 && tempOrder.getOrderStatus() != 2) {
                            continue;
                        }
                        result.add(tempOrder);
                    }
                }
            }
            VLog.d(TAG, String.format(Locale.getDefault(),
                    "getUsefulOrders: %1$d",
                    result.size()
            ));
        } else {
            VLog.d(TAG, "getUsefulOrders null");
        }
        return result;
    }

    /**
     * Statuses 3 and 4 let getOrderDueTime use getDueTime; all other statuses use the activation
     * due time.
     */
    private static boolean isInUseStatus(int status) {
        // 使用中或已使用
        return status == 3 || status == 4;
    }

    /**
     * 判断本地是否有待生效订单
     */
    public static boolean hasToBeEnableOrder() {
        // Stops at the first status 2 order, or the first status 3 order that is not the enabled
        // one; returns false when there are no local orders.
        List<OrderDataBean> orders = OrderLocalStore.getOrders();
        if (orders != null && !orders.isEmpty()) { // 校验订单是否为空
            for (OrderDataBean tempOrder : orders) {
                if (tempOrder != null) {
                    if (isToBeEnableOrder(tempOrder)) {
                        return true;
                    }
                }
            }
        } else {
            VLog.d(TAG, "hasTobeEnableOrder orderModels is empty");
            return false;
        }
        VLog.d(TAG, "hasTobeEnableOrder false");
        return false;
    }

    public static boolean needsOrderSync(List<OrderDataBean> serverOrders) {
        // Returns true only when the local store holds more status 2 orders than the server list;
        // for example, 3 local against 2 server returns true. A null or empty list on either side
        // returns false. Server entries are dereferenced directly, so they must be non-null.
        if (serverOrders != null && !serverOrders.isEmpty()){
            List<OrderDataBean> localOrders = OrderLocalStore.getOrders();
            if (localOrders != null && !localOrders.isEmpty()){
                int serverUnUseOrders = 0;
                for (OrderDataBean orderDataBean : serverOrders){
                    if (orderDataBean.getOrderStatus() == 2){
                        serverUnUseOrders++;
                    }
                }
                int localUnUseOrders = 0;
                for (OrderDataBean orderDataBean : localOrders){
                    if (orderDataBean.getOrderStatus() == 2){
                        localUnUseOrders++;
                    }
                }
                VLog.i(TAG, "localUnUseOrders: "+localUnUseOrders+", serverUnUseOrders: "+serverUnUseOrders);
                // Only a surplus on the local side counts; fewer local status 2 orders than the
                // server has returns false.
                boolean needSync = localUnUseOrders > serverUnUseOrders ;
                if (needSync){
                    // The notify mcc is cleared if the server list leaves no useful order; this
                    // also sorts serverOrders in place.
                    clearNotifyMccIfNoOrder(serverOrders);
                }
                return needSync;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as a status 2 order that is not combo type 4 has an activation deadline
     * less than 24 hours past the device clock. Deadlines that have already passed count too,
     * because the difference is negative. Uses System.currentTimeMillis rather than
     * TimeUtil.getNetworkTime, unlike the other time checks in this class.
     */
    public static boolean hasOrderExpiringSoon(List<OrderDataBean> orders) {
        if (orders != null && !orders.isEmpty()){
            for (OrderDataBean order : orders){
                if (order != null){
                    if (order.getOrderStatus() == 2
                        && !isCombo4Order(order)){
                        long activeDueTime = order.getActiveDueTime();
                        long currentTimeMillis = System.currentTimeMillis();
                        VLog.i(TAG, "order: "+order.getOrderId()+", activeDueTime: "+activeDueTime+", currentTimeMillis: "+currentTimeMillis);
                        // 24 * 60 * 60 * 1000 is 86,400,000 ms, so a deadline 23 hours away
                        // returns true and one 25 hours away does not.
                        if (activeDueTime - currentTimeMillis < 24 * 60 * 60 * 1000){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean isOneTimeCombo(OrderDataBean orderDataBean) {
        if (orderDataBean != null) {
            return orderDataBean.getComboType() == 1;
        } else {
            return false;
        }
    }

    /*
     * 判断当前时间是否超过获取IMSI超时时间
     */
    public static boolean isDoubtTimeExpired() {
        // Being online always reports not expired; only an offline device compares network time
        // against the stored order_doubt_time. If that pref was never written it reads 0, so the
        // result is true whenever network time is more than 12 hours after the epoch.
        if (NetworkUtil.isOnline(BaseLib.getContext())) return false;
        long doubtTime = PrefSettings.getInstance(BaseLib.getContext()).getLongPref(
                "order_doubt_time",0L);
        return TimeUtil.getNetworkTime() - doubtTime > 12 * 60 * 60 * 1000;
    }

    public static boolean isOrderInvalid(OrderDataBean orderDataBean) {
        // A null order is reported as not invalid. Only statuses 2 and 3 can be valid, and then
        // only while their due time from getOrderDueTime is non-positive or still ahead of network
        // time; a due time of 0 or -1 never makes an order invalid.
        if (orderDataBean == null) return false;
        if (orderDataBean.getOrderStatus() != 3 && orderDataBean.getOrderStatus() != 2) {
            return true;
        }
        long dueTime = getOrderDueTime(orderDataBean);
        return dueTime > 0 && dueTime < TimeUtil.getNetworkTime();
    }

    public static boolean isFreeOrder(OrderDataBean orderDataBean) {
        if (orderDataBean == null) return false;

        // Either a zero price or combo type 0 marks the order free, so a priced type 0 order still
        // counts as free.
        return orderDataBean.getPrice() == 0
                || orderDataBean.getComboType() == 0;
    }

    public static boolean isHongKongOrMacauOrder(OrderDataBean orderDataBean) {
        if (orderDataBean == null) {
            return false;
        }
        String orderDataBeanMcc = orderDataBean.getMcc();
        if (TextUtils.isEmpty(orderDataBeanMcc)) {
            return false;
        }
        // Substring match, so an mcc string holding several codes returns true if it contains
        // either code anywhere.
        return orderDataBeanMcc.contains("454") || orderDataBeanMcc.contains("455");
    }

    /**
     * Same mcc choice as findUsefulOrder: the arrival mcc when non-empty, otherwise the loaded
     * mcc.
     */
    public static boolean isOrderMatchingLocation(OrderDataBean orderDataBean) {
        String loadedMcc = SlotUtil.loadMcc();
        String arriveMcc = SlotUtil.getArriveMcc();
        String mcc = !TextUtils.isEmpty(arriveMcc) ? arriveMcc : loadedMcc;
        return isOrderInMcc(orderDataBean, mcc);
    }

    public static boolean isEnabledOrderId(String orderId) {
        if (TextUtils.isEmpty(orderId)) return false;
        String enabledOrderId = PrefSettings.getInstance(BaseLib.getContext()).getEnabledOrderId();
        String enabledNetConnectedOrderId = PrefSettings.getInstance(BaseLib.getContext()).getEnabledNetConnectedOrderId();
        // Both prefs must hold this id; refreshUsingOrder sets them together and clearUsingOrder
        // clears them together.
        return orderId.equals(enabledOrderId) && orderId.equals(enabledNetConnectedOrderId);
    }

    public static boolean isSelectedOrderId(String orderId) {
        if (TextUtils.isEmpty(orderId)) return false;
        // Compares against the enabling id from OpenCardUtil, not the prefs used by
        // isEnabledOrderId.
        return orderId.equals(OpenCardUtil.getEnablingOrderId());
    }

    public static boolean isOrderDue(OrderDataBean orderDataBean) {
        // Null counts as due. Uses the raw getDueTime rather than getOrderDueTime, so an order
        // whose due time is 0 is always due.
        if (orderDataBean == null) return true;
        long timeDiff = orderDataBean.getDueTime() - TimeUtil.getNetworkTime();
        return timeDiff <= 0;
    }

    public static boolean isPaidCombo(OrderDataBean orderDataBean) {
        if (orderDataBean == null) return false;
        switch (orderDataBean.getComboType()) {
            case 1:
            case 2:
            case 3:
                return true;
        }
        return false;
    }

    public static boolean isNotYetUsed(OrderDataBean orderDataBean) {
        // Returns true for null and for statuses 0 and 1; every other status returns false.
        if (orderDataBean != null) {
            int status = orderDataBean.getOrderStatus();
            if (status != 0 && status != 1) {
                return false;
            }
        }
        return true;
    }

    public static boolean isCombo4Order(OrderDataBean orderDataBean) {
        if (orderDataBean == null) return false;
        return orderDataBean.getComboType() == 4;
    }

    public static boolean isOrderInMcc(OrderDataBean orderDataBean, String mcc) {
        // orderDataBean must be non-null. An empty mcc argument matches any order with a non-empty
        // mcc, because every string contains the empty string.
        return (orderDataBean.getMcc() != null
                && !orderDataBean.getMcc().isEmpty()
                && orderDataBean.getMcc().contains(mcc));
    }

    public static boolean isToBeEnableOrder(OrderDataBean orderDataBean) {
        if (orderDataBean == null) return false;
        // Status 2 always qualifies; status 3 qualifies only when isEnabledOrderId says it is not
        // the enabled order, so an in-use order that is not on the card counts as waiting to be
        // enabled.
        if (orderDataBean.getOrderStatus() == 2
                || (orderDataBean.getOrderStatus() == 3
                && !isEnabledOrderId(orderDataBean.getOrderId()))) {
            VLog.d(TAG, "isToBeEnableOrder true");
            return true;
        }
        return false;
    }

    public static boolean isCombo5Order(OrderDataBean orderDataBean) {
        if (orderDataBean == null) return false;
        return orderDataBean.getComboType() == 5;
    }

    /**
     * Package-private accessor used by the Timer task in startUpdateNotification.
     */
    static Runnable getUpdateNotificationTask() {
        return updateNotificationTask;
    }

    // 是否为预充卡带有漫游主导套餐
    public static boolean isPrepaidCombo5Order(OrderDataBean orderDataBean) {
        if (orderDataBean == null) return false;
        return orderDataBean.getComboType() == 5
                && TextUtils.equals(orderDataBean.getResourceType(), "PREPAID");
    }

    private static void updateNotifyMcc(OrderDataBean orderDataBean) {
        // Runs after a successful addImsi. It sets the notify-mcc system property to the loaded
        // mcc only for paid combos 1 to 3 whose mcc string contains that mcc, only while the
        // stored notify count is below 2, and only when the property does not already hold that
        // mcc. The network time of the change is saved before the property is written.
        if (orderDataBean == null) return;
        if (!isPaidCombo(orderDataBean)) {
            VLog.i(TAG, "checkAndSetNotifyMcc: is not paid order");
            return;
        }
        String orderMcc = orderDataBean.getMcc();
        if (orderMcc == null) return;
        // Uses loadMcc, not the arrival mcc that findUsefulOrder prefers.
        String arriveMcc = SlotUtil.loadMcc();
        if (!orderMcc.contains(arriveMcc)) {
            VLog.i(TAG, "checkAndSetNotifyMcc: order is not in destination location");
            return;
        }
        if (PrefSettings.getInstance(BaseLib.getContext()).getNotifyEnableOrderNumber() >= 2) {
            VLog.i(TAG, "checkAndSetNotifyMcc: notify has bean reached max");
            return;
        }
        final String NOTIFY_MCC = SystemUtils2.getSystemProperty("persist.vivo.iroaming.mcc");

        if (TextUtils.equals(arriveMcc, NOTIFY_MCC)) {
            VLog.i(TAG, "checkAndSetNotifyMcc: notifyMcc has bean set");
            return;
        }
        long networkTime = TimeUtil.getNetworkTime();
        PrefSettings.getInstance(BaseLib.getContext()).setNotifyEnableOrderTime(networkTime);
        VLog.i(TAG, "checkAndSetNotifyMcc successful: " + networkTime);
        SystemUtils2.setSystemProperty("persist.vivo.iroaming.mcc", arriveMcc);
    }

    public static boolean resetCardState(CloseCardType triggerSrc) {
        // Disables the card whatever its state. Only when the core returns 0 does it clear the
        // enabled-order prefs and the pilot records. The working slot and enabling id are read
        // before disabling, so the report names the slot and order that were active. Reporting is
        // skipped when triggerSrc is null, and the return is true only for code 0.
        int slot = SlotUtil.getWorkingSlotId();
        FendeVexManager mgr = FendeVexManager.getInstance(true);
        String enablingId = mgr.getEnablingOrderId();
        int ret = mgr.disableCardAnyway();
        VLog.i(TAG, "resetCardInfo " + ret);
        if (ret == 0) {
            clearUsingOrder();
            PilotUseManager.getInstance().clearPilotImsiAndSlot();
            PilotUseManager.getInstance().clearLimitInfo();
        }
        if (triggerSrc != null) {
            OrderDataReportManager.getInstance().reportDisableOrderResult(triggerSrc, ret, enablingId, slot);
        }
        return ret == 0;
    }

    public static void refreshUsingOrder(boolean needNoticeRefresh) {
        // Runs once on an io thread and syncs the enabled-order prefs with the core's enabling id
        // after waitServiceReady; errors go to the empty onError and are dropped.
        io.reactivex.Observable.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                FendeVexManager fendeVexManager = FendeVexManager.getInstance(true);
                // 确认服务正常
                fendeVexManager.waitServiceReady();
                String usingOrderId = fendeVexManager.getEnablingOrderId();
                VLog.i(TAG, "usingOrderId:" + usingOrderId);
                // A non-empty id sets both prefs and starts the one-minute notification timer and
                // network status reporting. An empty id clears both prefs and, when SlotUtil still
                // reports a valid working slot, posts OpenSuccessEvent.
                if (!TextUtils.isEmpty(usingOrderId)) {
                    PrefSettings.getInstance(BaseLib.getContext()).setEnabledOrderId(usingOrderId);
                    PrefSettings.getInstance(BaseLib.getContext()).setEnabledNetConnectedOrderId(usingOrderId);
                    startUpdateNotification();
                    OrderDataReportManager.getInstance().startReportVSimNetworkStatus();
                } else {
                    PrefSettings.getInstance(BaseLib.getContext()).setEnabledOrderId("");
                    PrefSettings.getInstance(BaseLib.getContext()).setEnabledNetConnectedOrderId("");
                    if (ValidationUtil.isValidSlot(SlotUtil.getWorkingSlotId())) {
                        EventBus.getDefault().post(new OpenSuccessEvent());
                    }
                }
                // EnableEvent is posted after the prefs are updated, so listeners read the new
                // state.
                if (needNoticeRefresh) {
                    EventBus.getDefault().post(new EnableEvent());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public static void clearUsingOrder() {
        // The last-slot reset to -1, the clearing of both prefs and the telephony cache clear
        // happen only when an enabled id exists. The traffic notice cancel, report stop and donate
        // intent deletion run every time, with the id possibly empty. The update timer is left
        // running, but its task then finds no enabled id.
        String enabledOrderId = PrefSettings.getInstance(BaseLib.getContext()).getEnabledOrderId();
        if (!TextUtils.isEmpty(enabledOrderId)) {
            PrefSettings.getInstance(BaseLib.getContext()).saveLastSlot(enabledOrderId, -1);
            PrefSettings.getInstance(BaseLib.getContext()).setEnabledOrderId("");
            PrefSettings.getInstance(BaseLib.getContext()).setEnabledNetConnectedOrderId("");
            TelephonyUtil.clearCache();
        }
        NotificationHelper.cancelTrafficNotice();
        OrderDataReportManager.getInstance().stopReportVSimNetworkStatus();
        DonateManager.INSTANCE.deleteIntent(enabledOrderId);
    }

    public static void checkNotifyMccForOrders() {
        // Clears the notify-mcc property when the local store has no useful order other than the
        // enabled one; the list returned by OrderLocalStore.getOrders is sorted in place along the
        // way.
        List<OrderDataBean> localOrders = OrderLocalStore.getOrders();
        clearNotifyMccIfNoOrder(localOrders);
    }

    public static boolean saveImsiToCos(FendeVexManager manager, OrderDataBean order, GetIMSIResponse imsiResult) {
        // The steps run in a fixed order and stop at the first failure: addImsi, then
        // activateOrder, then the traffic stats via saveTrafficToCos, then the slotIS-to-order and
        // PLMN prefs. Earlier successful steps are not undone when a later one fails. A null
        // manager, order or response, or an invalid order id, returns false before anything is
        // written.
        if (manager == null || order == null || imsiResult == null) return false;
        String orderId = order.getOrderId();
        if (!ValidationUtil.isValidOrderId(orderId)) return false;
        GetIMSIDataBean card = imsiResult.getData();
        long dueTime = OrderUtil.getOrderDueTime(order);
        // Null string fields become "" and null lists become empty lists before they reach
        // addImsi.
        String msisdn = card.getMsisdn() == null ? "" : card.getMsisdn();
        boolean isCombo5Order = OrderUtil.isCombo5Order(order);

        String smscNumber = "";
        // Only the first SMSP entry is used, and its number falls back to "" when absent.
        if (card.getCarrierConfigModel() != null && card.getCarrierConfigModel().getSmspConfigList() != null && !card.getCarrierConfigModel().getSmspConfigList().isEmpty()) {
            smscNumber = card.getCarrierConfigModel().getSmspConfigList().get(0).getNumber();
            if (smscNumber == null) {
                smscNumber = "";
            }
        }
        // Only the first HPLMN is passed as the single home PLMN; a null allow-call flag defaults
        // to 2.
        int ret = manager.addImsi(
                orderId,
                card.getImsi() == null ? "" : card.getImsi(),
                card.getKi() == null ? "" : card.getKi(),
                card.getOpc() == null ? "" : card.getOpc(),
                card.getIccid() == null ? "" : card.getIccid(),
                card.getAcc() == null ? "" : card.getAcc(),
                card.getSpn() == null ? "" : card.getSpn(),
                card.getApn() == null ? "" : card.getApn(),
                card.getRat(),
                card.getHplmn() == null ? "" : card.getHplmn().get(0),
                card.getEhplmns() == null ? new ArrayList<>() : card.getEhplmns(),
                card.getRplmn() == null ? "" : card.getRplmn(),
                card.getOplmns() == null ? new ArrayList<>() : card.getOplmns(),
                card.getFplmns() == null ? new ArrayList<>() : card.getFplmns(),
                3,
                card.getEncryptionMode(),
                false,
                dueTime,
                card.getCosType(),
                card.getAddition(),
                isCombo5Order,
                msisdn,
                smscNumber,
                card.getAllowCallChinaMainland() == null ? 2 : card.getAllowCallChinaMainland()
        );

        if (ret == 0) {
            // The notify mcc is updated as soon as the IMSI is stored, even if activation later
            // fails.
            updateNotifyMcc(order);
        } else {
            VLog.e(TAG, "saveImsiToCos addImsi failure");
            return false;
        }

        // 更新mcc
        ret = manager.activateOrder(order);
        if (ret != 0) {
            VLog.e(TAG, "saveImsiToCos updateOrderMccForOrderId failure");
            return false;
        }

        // 保存流量至cos
        boolean saveTrafficToCos = saveTrafficToCos(manager, order, imsiResult);
        if (!saveTrafficToCos) {
            VLog.e(TAG, "saveImsiToCos saveTrafficToCos failure");
            return false;
        }

        // 保存映射
        PrefSettings.getInstance(BaseLib.getContext()).saveOrderIdAndImsi(card.getImsi(), orderId);
        PlmnInfo plmnInfo = new PlmnInfo();
        plmnInfo.setHplmns(card.getHplmn() == null ? new ArrayList<>() : card.getHplmn());
        plmnInfo.setRplmn(card.getRplmn() == null ? "" : card.getRplmn());
        plmnInfo.setOplmns(card.getOplmns() == null ? new ArrayList<>() : card.getOplmns());
        // The PLMN info is stored as its toString form under the order id.
        PrefSettings.getInstance(BaseLib.getContext()).savePlmnInfoByOrderId(orderId, plmnInfo.toString());

        return true;
    }

    public static void clearNotifyMccIfNoOrder(List<OrderDataBean> orders) {
        // findUsefulOrder with false skips the enabled order, so the property is cleared when
        // nothing but the enabled order could be used; the orders list is sorted in place as a
        // side effect.
        OrderDataBean usefulOrder = findUsefulOrder(false, orders);
        // 存在可用订单 不做处理
        if (usefulOrder != null) return;

        final String NOTIFY_MCC = SystemUtils2.getSystemProperty("persist.vivo.iroaming.mcc");
        if (!TextUtils.isEmpty(NOTIFY_MCC)) {
            SystemUtils2.setSystemProperty("persist.vivo.iroaming.mcc", "");
            VLog.i(TAG, "no order(exclude enabled order) and don`t notify anymore");
        }
    }

    private static boolean saveTrafficToCos(FendeVexManager fendeVexManager, OrderDataBean order, GetIMSIResponse response) {
        // Builds one ImsiTrafficStats record: the IMSI, a quota converted from the order's traffic
        // amount by PlanUtil.mbToBytes, a plan type for combo types 2 and 3, and the weight from
        // the response data. Only combo type 3 gets a permitted-package list, made from the
        // order's directed apps plus those from PilotUseManager. Returns true only when the core
        // returns 0.
        if (fendeVexManager == null || response == null) return false;
        GetIMSIDataBean data = response.getData();
        if (data == null) return false;
        ImsiTrafficStats trafficStats = new ImsiTrafficStats();
        if (data.getImsi() != null) {
            trafficStats.putImsi(data.getImsi());
        }
        if (order != null) {
            trafficStats.putQuota(PlanUtil.mbToBytes(order.getTrafficAmount()));
        }

        if (order != null) {
            if (order.getComboType() == 2) {
                trafficStats.putPlanType(2);
            } else if (order.getComboType() == 3) {
                trafficStats.putPlanType(3);
                // 构建可用应用列表
                List<DirectedApps> directedApps = order.getDirectedApps();
                if (directedApps != null) {
                    // Copying first keeps addAll from changing the order's own directed-app list.
                    directedApps = new ArrayList<>(directedApps);
                    directedApps.addAll(PilotUseManager.getInstance().getDirectedApps());
                    String permitPackageStr = PlanUtil.combinePackageNames(directedApps);
                    // An empty combined string leaves the permit package unset.
                    if (!permitPackageStr.isEmpty()) {
                        trafficStats.putPermitPackage(permitPackageStr);
                    }
                }
            }
        }
        trafficStats.putWeight(response.getData().getPluto());
        int ret = fendeVexManager.updateTrafficStats(trafficStats);
        VLog.d(TAG, String.format("Add slotIS %s traffic result %s", data.getImsi(), FendeVexErrors.getErrorMessage(ret)));
        return ret == 0;
    }

    public static void closeCard() {
        // Shows a toast and passes no callback.
        closeCardWithCallback(true, null);
    }

    public static void showConfirmDialog(final Activity activity, final Runnable runnable) {
        // Nothing is built when ActivityUtils.isActivityValid rejects the activity. The OK
        // listener posts runnable to the main thread and ignores a null runnable, the cancel label
        // has no listener, and touching outside does not cancel the dialog.
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }
        com.torviria.widget.dialog.f_2 dialog = new com.torviria.widget.dialog.g_2(activity, -2)
                .C(R.string.refund_confirm_dialog_title)
                .S(R.string.refund_confirm_dialog_content)
                .z(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (runnable != null) {
                            AppExecutors.postToMain(runnable);
                        }
                    }
                })
                .u(R.string.cancel, null)
                .c();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        DialogButtonColor.setPositiveButtonColor(dialog, BaseLib.getContext().getColor(R.color.common_blue));
    }

    public static void closeCardWithCallback(boolean showToast, CloseCardCallback callback) {
        // The disable work runs on an io thread and the result is handled on the main thread.
        // State clearing depends on disable code 0, but the hotspot close, stopRealOpenPlan and
        // the ONE_CLICK_CLOSE report run whatever the code. On the main thread, success posts
        // UserCloseCardEvent, while failure or an exception posts UserCloseCardFailEvent; each
        // path also shows an optional toast and calls the callback once.
        io.reactivex.Observable.just(true).map(new io.reactivex.functions.Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean value) {
                boolean result = true;
                // disableCard返回非零的错误码不处理
                int slot = SlotUtil.getWorkingSlotId();
                FendeVexManager fendeVexManager = FendeVexManager.getInstance(true);
                // 确认服务正常
                fendeVexManager.waitServiceReady();
                // Read before disabling, so the report names the order that was enabled.
                String enablingId = fendeVexManager.getEnablingOrderId();
                int disableResult = fendeVexManager.disableCardAnyway();
                if (disableResult == 0) {
                    clearUsingOrder();
                    // 清理Pilot卡记录
                    PilotUseManager.getInstance().clearPilotImsiAndSlot();
                    PilotUseManager.getInstance().clearLimitInfo();
                }
                HotspotManager.getInstance().closeHotspotAfterCardDisable();
                CosHelper.INSTANCE.stopRealOpenPlan();
                OrderDataReportManager.getInstance().reportDisableOrderResult(CloseCardType.ONE_CLICK_CLOSE, disableResult, enablingId, slot);
                return (disableResult == 0) ? result : false;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean result) {
                if (result) {
                    EventBus.getDefault().post(new UserCloseCardEvent());
                    if (showToast) {
                        ToastUtils.showToast(R.string.toast_close_card_success);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    EventBus.getDefault().post(new UserCloseCardFailEvent());
                    if (showToast) {
                        ToastUtils.showToast(R.string.toast_close_card_fail);
                    }
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new UserCloseCardFailEvent());
                if (showToast) {
                    ToastUtils.showToast(R.string.toast_close_card_fail);
                }
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public static void sortOrders(List<OrderDataBean> orders, Comparator<OrderDataBean> comparator) {
        // Sorts through an array and then refills the same list, so callers see the new order and
        // the list must support clear and addAll. Arrays.sort on objects is stable, so orders the
        // comparator treats as equal keep their relative order.
        OrderDataBean[] orderArray = new OrderDataBean[orders.size()];
        orders.toArray(orderArray);
        Arrays.sort(orderArray, comparator);
        orders.clear();
        orders.addAll(Arrays.asList(orderArray));
    }

    //-------------------------------- UpdateNotificationTask begin --------------------------------
    private static void addPlmnsToSet(String plmns, Set<String> plmnSet) {
        // Splits a comma-separated PLMN string and skips empty pieces, so "a,,b" adds a and b;
        // duplicates collapse in the set.
        if (plmnSet == null || TextUtils.isEmpty(plmns)) {
            return;
        }
        String[] plmnArray = plmns.split(",");
        for (String plmn : plmnArray) {
            if (!TextUtils.isEmpty(plmn)) {
                plmnSet.add(plmn);
            }
        }
    }

    public static void startUpdateNotification() {
        // Does nothing without an enabled id. Otherwise it cancels any previous timer and task,
        // and a fresh Timer runs the update task at once and then every 60 seconds on the Timer's
        // own thread, not the main thread.
        String usingOrderId = PrefSettings.getInstance(BaseLib.getContext()).getEnabledOrderId();
        if (TextUtils.isEmpty(usingOrderId)) {
            return;
        }
        synchronized (OrderUtil.class) {
            if (updateTimer != null) {
                updateTimer.cancel();
            }
            if (updateTask != null) {
                updateTask.cancel();
            }
            updateTimer = new Timer();
            updateTask = new TimerTask() {
                @Override
                public void run() {
                    getUpdateNotificationTask().run();
                }
            };
            updateTimer.schedule(updateTask, 0, 60 * 1000);
            VLog.i(TAG, "startUpdateNotification");
        }
    }

    public static void endUpdateNotification() {
        // Cancels and nulls both under the same lock as startUpdateNotification, so a later start
        // always creates a new Timer; a cancelled Timer cannot be reused.
        synchronized (OrderUtil.class) {
            if (updateTimer != null) {
                updateTimer.cancel();
                updateTimer = null;
            }
            if (updateTask != null) {
                updateTask.cancel();
                updateTask = null;
            }
            VLog.i(TAG, "endUpdateNotification");
        }
    }

    public static void tryUpdateNotification() {
        // One-off refresh on the main thread, skipped when no enabled id is stored; the task
        // itself still checks both enabled-id prefs.
        String usingOrderId = PrefSettings.getInstance(BaseLib.getContext()).getEnabledOrderId();
        VLog.i(TAG, "tryUpdateNotification");
        if (!TextUtils.isEmpty(usingOrderId)) {
            AppExecutors.postToMain(updateNotificationTask);
        }
    }

    public static Set<String> getPlmnSet(String orderId) {
        // Reads the JSON stored for the order and merges its RPLMN, HPLMN and OPLMN comma lists
        // into one set. Missing keys give "" through optString and add nothing. Returns null for
        // an empty id or when the stored text cannot be parsed.
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }
        String plmnJsonStr = PrefSettings.getInstance(BaseLib.getContext()).getPlmnForOrderId(orderId);
        try {
            JSONObject json = new JSONObject(plmnJsonStr);
            Set<String> plmnSet = new HashSet<>();
            addPlmnsToSet(json.optString("RPLMN"), plmnSet);
            addPlmnsToSet(json.optString("HPLMN"), plmnSet);
            addPlmnsToSet(json.optString("OPLMN"), plmnSet);
            VLog.i(TAG, "plmnSet is " + plmnSet);
            return plmnSet;
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
        return null;
    }

    public static void tryRefreshOrderData(OrderDataBean orderModel) {
        // Queues the order with ExpiredOrderManager unless it is the enabled order; the
        // remaining-time and used-data builders call this when time or data runs out.
        if (!isEnabledOrderId(orderModel.getOrderId())) {
            ExpiredOrderManager.getInstance().addExpiredOrder(orderModel.getOrderId());
        }
    }

    //-------------------------------- UpdateNotificationTask end --------------------------------

    /**
     * 获取一般有综合应用价值的订单
     * 1. 有效的
     */
    public static String getAllUsefulOrdersJson() {
        // Same filter as getUsefulOrders without the mcc check, serialized with GsonUtil; an empty
        // or missing store gives the JSON of an empty list.
        List<OrderDataBean> result = new ArrayList<>();
        List<OrderDataBean> orders = OrderLocalStore.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderDataBean tempOrder : orders) {
                // 已使用和未使用中最近结束的
                if (tempOrder != null) {
                    if (!isOrderInvalid(tempOrder)) {
                        // 未使用或者使用中的
                        if (tempOrder.getOrderStatus() != 3 && tempOrder.getOrderStatus() != 2) {
                            continue;
                        }
                        result.add(tempOrder);
                    }
                }
            }
            VLog.d(TAG, String.format(Locale.getDefault(),
                    "getAllUsefulOrders: %1$d",
                    result.size()
            ));
        } else {
            VLog.d(TAG, "getAllUsefulOrders null");
        }
        return GsonUtil.toJson(result);
    }

    private static SpannableStringBuilder buildRemainTimeText(boolean isOnePlan) {
        // Builds a placeholder countdown from "--" in the day, hour and minute plural strings,
        // with quantity 1 picking the singular form. For one-time combos the whole text is 14sp in
        // remain_time_color and the first three characters of each part are 20sp in common_blue;
        // other combos get plain text.
        Resources resources = BaseLib.getContext().getResources();

        String remainDay;
        String remainHour;
        String remainMinute;

        remainDay = resources.getQuantityString(R.plurals.text_time_day, 1, "--");
        remainHour = resources.getQuantityString(R.plurals.text_time_hour, 1, "--");
        remainMinute = resources.getQuantityString(R.plurals.text_time_minute, 1, "--");

        String remainTime = remainDay + remainHour + remainMinute;

        if (isOnePlan) {
            SpannableStringBuilder style = new SpannableStringBuilder(remainTime);
            // all
            style.setSpan(new AbsoluteSizeSpan(14, true), 0, remainTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.remain_time_color)), 0, remainTime.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // day
            if (remainDay.length() > 0) {
                int index = remainTime.indexOf(remainDay);
                int len = 3;
                style.setSpan(new AbsoluteSizeSpan(20, true), index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.common_blue)), index, index + len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // hour
            if (remainHour.length() > 0) {
                int index = remainTime.indexOf(remainHour);
                int len = 3;
                style.setSpan(new AbsoluteSizeSpan(20, true), index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.common_blue)), index, index + len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // minute
            if (remainMinute.length() > 0) {
                int index = remainTime.indexOf(remainMinute);
                int len = 3;
                style.setSpan(new AbsoluteSizeSpan(20, true), index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.common_blue)), index, index + len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return style;
        } else {
            return new SpannableStringBuilder(remainTime);
        }
    }

    public static ImsiTrafficStats getPilotImsiTraffic(FendeVexManager fendeVex, String slotIS) {
        // A null manager or an empty slotIS gives null. queryTrafficStats fills the one-element
        // array as an out parameter; a return of 0 means success and that element is returned, and
        // any other code gives null.
        if (fendeVex == null || slotIS == null || slotIS.isEmpty()) {
            VLog.e(TAG, String.format("getPilotImsiTraffic() no traffic, slotIS %s", slotIS));
            return null;
        }
        ImsiTrafficStats[] statsArr = new ImsiTrafficStats[1];
        int r = fendeVex.queryTrafficStats(slotIS, statsArr);
        if (r == 0) {
            return statsArr[0];
        } else {
            return null;
        }
    }

    // 获取当前slotIS的流量
    private static ImsiTrafficStats getImsiTrafficStats(FendeVexManager manager, String orderId) {
        // The cached slotIS pref is tried first. When it is empty the core is asked, and its
        // answer is cached before stats are queried even if that answer is empty, in which case
        // getPilotImsiTraffic returns null.
        if (manager == null || !ValidationUtil.isValidOrderId(orderId)) return null;
        String slotIs = PrefSettings.getInstance(BaseLib.getContext()).getImsiForOrder(orderId);
        if (TextUtils.isEmpty(slotIs)) {
            VLog.e(TAG, "app not find slotIS by " + orderId);
            slotIs = manager.getSlotIS(orderId);
            PrefSettings.getInstance(BaseLib.getContext()).saveOrderIdAndImsi(slotIs, orderId);
            VLog.i(TAG, "from core get slotIS = " + slotIs);
        }
        return getPilotImsiTraffic(manager, slotIs);
    }

    public static OrderDataBean getOrderByOrderId(String orderId) {
        // Linear scan that returns the first order with an equal id; TextUtils.equals treats two
        // nulls as equal, so a null id matches an order whose id is null. Entries must be
        // non-null.
        List<OrderDataBean> orders = OrderLocalStore.getOrders();
        if (orders != null && !orders.isEmpty()) {
            for (OrderDataBean tempOrder : orders) {
                if (TextUtils.equals(orderId, tempOrder.getOrderId())) {
                    return tempOrder;
                }
            }
            VLog.d(TAG, "getOrderByOrderId false2");
            return null;
        } else {
            VLog.d(TAG, "getOrderByOrderId false1");
            return null;
        }
    }

    public static long getOrderDueTime(OrderDataBean orderModel) {
        // Statuses 3 and 4 prefer the usage due time and fall back to the activation due time when
        // it is 0 or negative; other statuses always use the activation due time. Null gives -1,
        // which isOrderInvalid treats as no deadline.
        if (orderModel == null) return -1;
        int status = orderModel.getOrderStatus();
        if (isInUseStatus(status)) {
            return orderModel.getDueTime() > 0 ?
                    orderModel.getDueTime() :
                    orderModel.getActiveDueTime();
        } else {
            return orderModel.getActiveDueTime();
        }
    }

    public static String getRemainTimeText(OrderDataBean orderDataBean) {
        // Counts down from getDueTime to network time and shows the largest units: days plus hours
        // when at least a day is left, hours alone under a day, minutes otherwise. Example: 2 days
        // 5 hours 30 minutes gives the day text then the hour text with minutes dropped; 3 hours
        // 10 minutes gives "3" plus R.string.hour; 45 minutes gives the minute text. Null and
        // never-expiring orders get the dashed placeholder.
        boolean isOnePlan = isOneTimeCombo(orderDataBean);
        if (orderDataBean != null && orderDataBean.getDueTime() != NEVER_EXPIRE_TIME) {
            long dueTime = orderDataBean.getDueTime();
            long now = TimeUtil.getNetworkTime();
            long remaining = dueTime - now;

            long remainingDay;
            long remainingHour;
            long remainingMinute;

            // An expired order shows 0 minutes, and it is queued for refresh only while automatic
            // time is enabled.
            if (remaining <= 0) {        // 订单已过期
                remainingDay = 0;
                remainingHour = 0;
                remainingMinute = 0;
                if (TimeUtil.isAutoTimeEnabled(BaseLib.getContext())) {
                    tryRefreshOrderData(orderDataBean);
                }
            } else if (remaining > 60000) {  // 订单没过期且距离到期时间大于1分钟
                // Example: 90,061,000 ms is 1 day, leaving 3,661,000 ms, which is 1 hour, leaving
                // 61,000 ms, which is 1 minute.
                remainingDay = TimeUnit.MILLISECONDS.toDays(remaining); // 距离到期时间的天数。
                remaining -= TimeUnit.DAYS.toMillis(remainingDay); // 减去剩下的天
                remainingHour = TimeUnit.MILLISECONDS.toHours(remaining); // 剩下的小时
                remaining -= TimeUnit.HOURS.toMillis(remainingHour); // 减去剩下的小时
                remainingMinute = TimeUnit.MILLISECONDS.toMinutes(remaining); // 剩下的分钟
            } else {
                remainingDay = 0;
                remainingHour = 0;
                remainingMinute = 1; // 不足1分钟的当成1分钟
            }

            Resources resources = BaseLib.getContext().getResources();
            String remainDayText = "", remainHourText = "", remainMinuteText = "";
            if (remainingDay == 0) {
                remainDayText = "";
            } else {
                remainDayText = resources.getQuantityString(R.plurals.text_time_day, (int) remainingDay, remainingDay);
            }
            if (remainingDay == 0 && remainingHour == 0) {
                remainHourText = "";
            } else {
                remainHourText = resources.getQuantityString(R.plurals.text_time_hour, (int) remainingHour, remainingHour);
            }
            remainMinuteText = resources.getQuantityString(R.plurals.text_time_minute, (int) remainingMinute, String.valueOf(remainingMinute));

            String remainTimeText = remainMinuteText;
            if (remainingDay > 0 && remainingHour >= 0) {
                remainTimeText = remainDayText + remainHourText;
            } else if (remainingDay == 0 && remainingHour > 0) {
                remainTimeText = remainingHour + resources.getString(R.string.hour);
            }

            return remainTimeText;
        } else {
            return buildRemainTimeText(isOnePlan).toString();
        }
    }

    public static SpannableStringBuilder getRemainDataText(OrderDataBean orderDataBean) {
        // Shows the remaining data from getRemainDataMb as the remain label plus GB and MB, or the
        // label plus the no-data string when the order is null or no stats exist. Example: 2560.4
        // MB rounds to 2560, giving 2 GB and 512 MB; exactly 2048 shows only 2 GB; 500 shows 500
        // MB. The whole text is 14sp and the numbers are 20sp in remain_color.
        String remain = BaseLib.getContext().getString(R.string.text_remain_data);
        String noData = BaseLib.getContext().getString(R.string.common_talkback_no_data);

        if (orderDataBean == null) {
            return new SpannableStringBuilder(remain + noData);
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(remain);

        float remainData = getRemainDataMb(orderDataBean.getOrderId());
        if (remainData < 0) {        // 无流量数据
            return new SpannableStringBuilder(remain + noData);
        }

        // Math.rint rounds to the nearest whole number, with halves going to the even one, so 1.5
        // becomes 2 and 2.5 becomes 2.
        int remainDataInt = (int) Math.rint(remainData);
        int remainGb = remainDataInt / 1024;
        int remainMb = remainDataInt % 1024;
        if (remainGb > 0) {
            stringBuilder.append(remainGb);
            stringBuilder.append(BaseLib.getContext().getString(R.string.text_gb_chanese));
            if (remainMb > 0) {
                stringBuilder.append(remainMb);
                stringBuilder.append(BaseLib.getContext().getString(R.string.text_mb_chanese));
            }
        } else {
            stringBuilder.append(remainMb);
            stringBuilder.append(BaseLib.getContext().getString(R.string.text_mb_chanese));
        }
        String remainDataText = stringBuilder.toString();

        SpannableStringBuilder dataStyle = new SpannableStringBuilder(remainDataText);
        dataStyle.setSpan(new AbsoluteSizeSpan(14, true), 0, remainDataText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dataStyle.setSpan(new ForegroundColorSpan(BaseLib.getContext().getResources().getColor(R.color.remain_time_color)), 0,
                remainDataText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (remainGb > 0) {
            int start = remainDataText.indexOf(String.valueOf(remainGb));
            int end = start + String.valueOf(remainGb).length();
            dataStyle.setSpan(new AbsoluteSizeSpan(20, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dataStyle.setSpan(new ForegroundColorSpan(BaseLib.getContext().getResources().getColor(R.color.remain_color)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (remainMb > 0) {
                // Searching from the end of the GB number stops a repeated digit string, as in 1
                // GB 1 MB, from highlighting the GB number twice.
                start = remainDataText.indexOf(String.valueOf(remainMb), end);
                end = start + String.valueOf(remainMb).length();
                dataStyle.setSpan(new AbsoluteSizeSpan(20, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dataStyle.setSpan(new ForegroundColorSpan(BaseLib.getContext().getResources().getColor(R.color.remain_color)), start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            int start = remainDataText.indexOf(String.valueOf(remainMb));
            int end = start + String.valueOf(remainMb).length();
            dataStyle.setSpan(new AbsoluteSizeSpan(20, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dataStyle.setSpan(new ForegroundColorSpan(BaseLib.getContext().getResources().getColor(R.color.remain_color)), start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return dataStyle;
    }

    public static float getRemainDataMb(String orderId) {
        // Remaining data is the quota minus usage times the weight's long value, converted with
        // PlanUtil.bytesToMb. Returns 0 once usage reaches the quota, and -1 when stats or any
        // field are missing or the quota equals the constant checked below.
        FendeVexManager manager = FendeVexManager.getInstance(true);
        ImsiTrafficStats stats = getImsiTrafficStats(manager, orderId);
        if (stats == null) {
            return -1;
        }
        Long usageWithoutWeight = stats.getUsage();
        Float trafficRatio = stats.getWeight();
        Long quota = stats.getQuota();
        if (usageWithoutWeight != null && trafficRatio != null && quota != null && quota != -1048576L) {
            long usage = usageWithoutWeight * trafficRatio.longValue();
            long remainTraffic = quota - usage;
            if (remainTraffic > 0L) {
                return PlanUtil.bytesToMb(remainTraffic);
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

    public static SpannableStringBuilder getUsedDataText(OrderDataBean orderDataBean) {
        // The figure displayed is the value from getRemainDataMb; the server-side used and
        // remaining figures are only logged. A value of -1 shows "--"; 1024 MB or more shows GB
        // with one decimal, so 1536 shows 1.5; smaller values show whole MB; 1 MB or less shows
        // less_than_1m and queues a refresh.
        if (orderDataBean == null) {
            return new SpannableStringBuilder("");
        }

        StringBuilder stringBuilder = new StringBuilder();
        float usedData = PlanUtil.bytesToKbFloat(orderDataBean.getTrafficUsed());

        float first = orderDataBean.getTrafficAmount();
        float remainServer = first - usedData;
        float used = getRemainDataMb(orderDataBean.getOrderId());
        VLog.i(TAG, orderDataBean.getComboName() + " traffic From Cos = " + used + " remainFromServer = " + remainServer);

        // isLow is true when the order's traffic amount is more than ten times the figure; for
        // example, 1024 against 50 gives 20.48, which switches the colour to common_blue.
        boolean isLow = orderDataBean.getTrafficAmount() / used > 10;

        if (used < 0) { // 无流量数据
            return new SpannableStringBuilder("--");
        }

        // String.format uses the default locale, so the decimal separator can be a comma.
        String strUsed = String.format("%.1f", used / 1024);

        if (used >= 1024) {
            stringBuilder.append(strUsed);
            stringBuilder.append(BaseLib.getContext().getString(R.string.text_gb));
        } else {
            int usedInt = (int) used;
            stringBuilder.append(usedInt);
            stringBuilder.append(BaseLib.getContext().getString(R.string.text_mb));
        }

        String dataText = stringBuilder.toString();

        SpannableStringBuilder dataStyle = new SpannableStringBuilder(dataText);
        if (used >= 1024) {
            dataStyle.setSpan(
                    new ForegroundColorSpan(BaseLib.getContext().getResources().getColor(isLow ? R.color.common_blue : R.color.remain_color)),
                    0,
                    dataText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        } else {
            if (used <=1f) {
                tryRefreshOrderData(orderDataBean);
                dataStyle = new SpannableStringBuilder(BaseLib.getContext().getString(R.string.less_than_1m));
                dataStyle.setSpan(
                        new ForegroundColorSpan(BaseLib.getContext().getResources().getColor(R.color.remain_color)),
                        0,
                        dataStyle.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            } else {
                dataStyle.setSpan(
                        new ForegroundColorSpan(BaseLib.getContext().getResources().getColor(isLow ? R.color.common_blue : R.color.remain_color)),
                        0,
                        dataText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        dataStyle.setSpan(new AbsoluteSizeSpan(18, true), 0, dataText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return dataStyle;
    }

    private static SpannableStringBuilder buildRemainTimeSpan(long remainingDay, long remainingHour, long remainingMinute, boolean isOnePlan) {
        // Fills R.string.remain with the day, hour and minute plural strings, then trims. Days are
        // left empty at zero, and hours are left empty when both days and hours are zero. For
        // one-time combos only the digits of each count become 18sp in common_blue, with the
        // length taken from the count, so 12 days highlights two characters.
        Resources resources = BaseLib.getContext().getResources();
        String remainStr = resources.getString(R.string.remain);
        String remainDay;
        String remainHour;
        String remainMinute;
        if (remainingDay == 0) {
            remainDay = "";
        } else {
            remainDay = resources.getQuantityString(R.plurals.text_time_day, (int) remainingDay, remainingDay);
        }
        if (remainingDay == 0 && remainingHour == 0) {
            remainHour = "";
        } else {
            remainHour = resources.getQuantityString(R.plurals.text_time_hour, (int) remainingHour, remainingHour);
        }
        remainMinute = resources.getQuantityString(R.plurals.text_time_minute, (int) remainingMinute, String.valueOf(remainingMinute));

        String remainTime = String.format(remainStr, remainDay, remainHour, remainMinute).trim();
        if (isOnePlan) {
            SpannableStringBuilder style = new SpannableStringBuilder(remainTime);
            // all
            style.setSpan(new AbsoluteSizeSpan(14, true), 0, remainTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.remain_time_color)), 0, remainTime.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // day
            if (remainDay.length() > 0) {
                int index = remainTime.indexOf(remainDay);
                int len = String.valueOf(remainingDay).length();
                style.setSpan(new AbsoluteSizeSpan(18, true), index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.common_blue)), index, index + len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // hour
            if (remainHour.length() > 0) {
                int index = remainTime.indexOf(remainHour);
                int len = String.valueOf(remainingHour).length();
                style.setSpan(new AbsoluteSizeSpan(18, true), index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.common_blue)), index, index + len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // minute
            if (remainMinute.length() > 0) {
                int index = remainTime.indexOf(remainMinute);
                int len = String.valueOf(remainingMinute).length();
                style.setSpan(new AbsoluteSizeSpan(18, true), index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.common_blue)), index, index + len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return style;
        } else {
            return new SpannableStringBuilder(remainTime);
        }
    }

    public static SpannableStringBuilder getRemainTimeSpan(OrderDataBean orderDataBean) {
        // Same day, hour and minute split as getRemainTimeText, but all three counts go to
        // buildRemainTimeSpan instead of minutes being dropped. Expired orders show zeros and the
        // last minute shows 1; null and never-expiring orders get the placeholder span.
        boolean isOnePlan = isOneTimeCombo(orderDataBean);
        if (orderDataBean != null && orderDataBean.getDueTime() != NEVER_EXPIRE_TIME) {
            long dueTime = orderDataBean.getDueTime();
            long now = TimeUtil.getNetworkTime();
            long remaining = dueTime - now;
            long remainingDay = 0;
            long remainingHour = 0;
            long remainingMinute = 0;
            if (remaining <= 0) {        // 订单已过期
                // remainingDay、remainingHour、remainingMinute的值都为0
                if (TimeUtil.isAutoTimeEnabled(BaseLib.getContext())) {
                    tryRefreshOrderData(orderDataBean);
                }
            } else if (remaining <= 60000) {  // 订单有效期最后一分钟
                remainingMinute = 1; // 不足1分钟的当成1分钟
            } else {
                remainingDay = TimeUnit.MILLISECONDS.toDays(remaining); // 距离到期时间的天数。
                remaining -= TimeUnit.DAYS.toMillis(remainingDay); // 减去剩下的天
                remainingHour = TimeUnit.MILLISECONDS.toHours(remaining); // 剩下的小时
                remaining -= TimeUnit.HOURS.toMillis(remainingHour); // 减去剩下的小时
                remainingMinute = TimeUnit.MILLISECONDS.toMinutes(remaining); // 剩下的分钟
            }
            return buildRemainTimeSpan(remainingDay, remainingHour, remainingMinute, isOnePlan);
        } else {
            return buildRemainTimeText(isOnePlan);
        }
    }

    public static String getOrderStatusText(OrderDataBean orderDataBean) {
        // Maps statuses 8, 7, 9 and 4 to label strings, with status 4 choosing its label by
        // expireType 1; every other status returns an empty string.
        if (orderDataBean == null) return "";
        String resultText = "";
        int status = orderDataBean.getOrderStatus();
        switch (status) {
            case 8:
                resultText = BaseLib.getContext().getString(R.string.order_closed);
                break;
            case 7:
                resultText = BaseLib.getContext().getString(R.string.tip_refunded);
                break;
            case 9:
                resultText = BaseLib.getContext().getString(R.string.try_message);
                break;
            case 4:
                if (orderDataBean.getExpireType()  == 1) {
                    resultText = BaseLib.getContext().getString(R.string.tip_obsolete);
                } else {
                    resultText = BaseLib.getContext().getString(R.string.tip_expired);
                }
                break;
            default:
                break;
        }
        return resultText;
    }

    public static String getOrderStatusDetailText(OrderDataBean orderDataBean) {
        // Builds a dated detail line for statuses 4, 7 and 8 and returns "" for every other
        // status. Status 4 with expireType 1 shows the activation due time, and other status 4
        // orders show the expire time.
        if (orderDataBean == null) return "";
        String resultText = "";
        String activeDueTime = TimeUtil.formatDateTime(new Date(orderDataBean.getActiveDueTime()));
        int status = orderDataBean.getOrderStatus();
        switch (status) {
            case 4:  //已使用
                // 已失效
                if (orderDataBean.getExpireType() == 1) {
                    resultText = App.getInstance().getString(R.string.had_expired_at, activeDueTime);
                } else {
                    // 已过期
                    Date expireDate = new Date(orderDataBean.getExpireTime());
                    String expireDateStr = TimeUtil.formatDateTime(expireDate);
                    resultText = App.getInstance().getString(R.string.had_used_at, expireDateStr);
                }
                break;
            case 7: //已退款
                Date refundDate = new Date(orderDataBean.getRefundTime());
                String refundDateStr = TimeUtil.formatDateTime(refundDate);
                resultText = App.getInstance().getString(R.string.had_refunded_at, refundDateStr);
                break;
            case 8:
                // The close time is not stored but derived: two hours after getOrderTime.
                Date closeDate = new Date(orderDataBean.getOrderTime() + 2 * 60 * 60 * 1000);
                String closeDateStr = TimeUtil.formatDateTime(closeDate);
                resultText = App.getInstance().getString(R.string.had_closed_at, closeDateStr);
                break;
            default:
                break;
        }
        return resultText;
    }

    public static String getComboNameWithCount(OrderDataBean combo) {
        // One-time combos append the quantity through R.string.order_count_with_star; a null order
        // or an empty name gives "".
        if (combo == null) return "";
        String comboName = combo.getComboName();
        if (TextUtils.isEmpty(comboName)) return "";
        if (OrderUtil.isOneTimeCombo(combo)) {
            return comboName + BaseLib.getContext().getString(R.string.order_count_with_star, combo.getQuantity());
        }
        return comboName;
    }

    public static String getLocalizedPlmnName(String plmn) {
        // Delegates to AccessibilityUtils.removeDash with the app context.
        return AccessibilityUtils.removeDash(plmn, BaseLib.getContext());
    }


    /**
     * Result callback for closeCardWithCallback, invoked once per call on the main thread:
     * onSuccess when the disable returned 0, onFailure on a non-zero code or an exception.
     */
    public interface CloseCardCallback {
        void onSuccess();

        void onFailure();
    }

}
