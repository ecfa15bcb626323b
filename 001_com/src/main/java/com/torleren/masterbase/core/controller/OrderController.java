/*
 * Keeps the device's view of data-plan orders in step with the remote service and with the card
 * console. Order lists fetched through RemoteConsole are cached as JSON under one CacheUtil key;
 * lookups and state edits read, change and rewrite that cached list, and saveOrders broadcasts
 * "redtea.orders_update" on each save. Enabling and disabling go through FendeVexConsole by IMSI,
 * which PrefSettings maps to order ids. The in-memory enabling, enabled and disabling order ids,
 * mirrored into PrefSettings, track which order holds the working slot. Timers raise a timeout
 * when an enable is not confirmed and finish a disable after Configurations.disableDelay, and
 * failed remote calls are retried by queuing TaskProcessor tasks.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.torleren.masterbase.core.Configurations;
import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.TaskProcessor;
import com.torleren.masterbase.core.util.OrderUtil;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.DateUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.RemoteUtil;
import com.torleren.masterbase.remote.model.ActivateResponse;
import com.torleren.masterbase.remote.model.AnalyticsOrderModel;
import com.torleren.masterbase.remote.model.GetIMSIResponse;
import com.torleren.masterbase.remote.model.ImsiResource;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.OrderStatusResponse;
import com.torleren.masterbase.remote.model.OrdersResponse;
import com.torleren.masterbase.remote.model.PayStatusResponse;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.OrderState;
import com.torleren.masterbase.sim.ResultCode;
import com.torleren.masterbase.sim.FendeVexConstant;
import com.torleren.masterbase.sim.FendeVexConsole;
import com.mobile.cos.fendevex.client.imsi.ImsiTrafficStats;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared instance whose fields mix injected collaborators with mutable order-tracking state;
 * the enabling, enabled and disabling ids are read and written both by callers and by Timer
 * threads.
 */
public class OrderController {

    private static final String LOG_TAG = "OrderController";

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile OrderController orderController;
    private RemoteConsole remoteConsole;
    private FendeVexConsole fendeVexConsole;
    /**
     * Owns the working slot id and the pilot card state; this class reads and sets the working
     * slot through it.
     */
    private FendeVexController fendeVexController;
    private TaskProcessor taskProcessor;

    /**
     * Holds the serialized order list under the "redtea_engine_orders" key, which every cache
     * lookup and save in this class shares.
     */
    private CacheUtil cacheUtil;
    private Context context;
    private PrefSettings prefSettings;
    private AnalyticsController analyticsController;
    /**
     * Timeout timer for the latest enable; a new enable cancels and replaces it, and confirming or
     * disabling the order cancels it.
     */
    private Timer timer;
    /**
     * Order whose card enable was requested but not yet confirmed; 0 means none, and validity is
     * judged by ValidationUtil.isValidOrderId.
     */
    private int enablingOrderId = 0;
    /**
     * Order confirmed as enabled. setEnabledOrderId and setEnablingOrderId each zero the other id,
     * so through those two setters at most one of the pair is non-zero.
     */
    private int enabledOrderId = 0;

    /**
     * Order whose card was just disabled, kept for the Configurations.disableDelay window that
     * scheduleDisablingTask waits out; 0 when none.
     */
    private int disablingOrderId = 0;
    /**
     * SystemClock.elapsedRealtime at the disable, in milliseconds since boot; -1 when nothing is
     * being disabled.
     */
    private long disablingOrderTime = -1;

    /**
     * Private so that getInstance is the only way to build it; context, preferences and the task
     * queue are taken from the engine rather than passed separately.
     */
    private OrderController(@NonNull RedteaEngine redteaEngine,
            @NonNull RemoteConsole remoteConsole,
            @NonNull FendeVexConsole fendeVexConsole,
            @NonNull FendeVexController fendeVexController,
            @NonNull AnalyticsController analyticsController) {
        this.remoteConsole = remoteConsole;
        this.fendeVexConsole = fendeVexConsole;
        this.fendeVexController = fendeVexController;
        this.taskProcessor = redteaEngine.getTaskProcessor();
        this.context = redteaEngine.getContext();
        this.prefSettings = redteaEngine.getPrefSettings();
        this.cacheUtil = CacheUtil.getInstance(redteaEngine.getContext());
        this.analyticsController = analyticsController;
    }

    /**
     * The arguments are used only by the call that creates the instance; later calls return the
     * existing one and ignore what they pass.
     */
    public static OrderController getInstance(@NonNull RedteaEngine engine,
            @NonNull RemoteConsole remoteConsole,
            @NonNull FendeVexConsole fendeVexConsole,
            @NonNull FendeVexController fendeVexController,
            @NonNull AnalyticsController analyticsController) {
        if (orderController == null) {
            synchronized (OrderController.class) {
                if (orderController == null) {
                    orderController =
                            new OrderController(engine, remoteConsole, fendeVexConsole,
                                    fendeVexController, analyticsController);
                }
            }
        }
        return orderController;
    }

    /**
     * Same as getOrders(true), so IMSI downloads may be queued.
     */
    @Nullable
    public OrdersResponse getOrders() {
        return getOrders(true);
    }

    /**
     * Fetches the order list, replaces the cached copy, queues IMSI downloads for orders that need
     * one, then broadcasts "redtea.orders_update". Returns null on a null or unsuccessful
     * response, in which case the cache is left as it was and no broadcast is sent.
     */
    @Nullable
    public OrdersResponse getOrders(boolean shouldGetIMSI) {
        OrdersResponse ordersResponse = remoteConsole.loadOrders();
        if (ordersResponse == null || !ordersResponse.success) {
            return null;
        }

        // Written before the loop and regardless of content, so an empty or null order list also
        // replaces the cache.
        cacheUtil.put("redtea_engine_orders", RemoteUtil.toJson(ordersResponse.getOrders()));

        if (ordersResponse.getOrders() != null && !ordersResponse.getOrders().isEmpty()) {
            for (OrderModel orderModel : ordersResponse.getOrders()) {
                // Entries without a state cannot be judged by OrderUtil.shouldGetImsi and are
                // skipped.
                if (orderModel == null || TextUtils.isEmpty(orderModel.getOrderState())) {
                    continue;
                }
                // A download is queued when no IMSI is stored for the order, or when one is stored
                // but findImsi returns 1 for it; otherwise the stored IMSI is kept as is.
                if (shouldGetIMSI && OrderUtil.shouldGetImsi(orderModel.getOrderState())) {
                    String imsi = prefSettings.getOrderIMSIForId(orderModel.getOrderId());
                    if (TextUtils.isEmpty(imsi)) {
                        taskProcessor.addGetIMSITask(orderModel.getOrderId(), false);
                    } else if (fendeVexConsole.findImsi(imsi) == 1) {
                        taskProcessor.addGetIMSITask(orderModel.getOrderId(), false);
                    }
                }
            }
        }
        //send order list update event
        Intent intentOrderList = new Intent("redtea.orders_update");
        // Sent after the cache write, so receivers that read the cache on this event see the new
        // list.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentOrderList);

        return ordersResponse;
    }

    /**
     * Same as getV1Orders(true).
     */
    @Nullable
    public OrdersResponse getV1Orders() {
        return getV1Orders(true);
    }

    /**
     * Same flow as getOrders(boolean) but loaded through loadV1Orders. Both write the same cache
     * key, so the cache holds whichever kind of load last succeeded.
     */
    @Nullable
    public OrdersResponse getV1Orders(boolean shouldGetIMSI) {
        OrdersResponse ordersResponse = remoteConsole.loadV1Orders();
        if (ordersResponse == null || !ordersResponse.success) {
            return null;
        }

        cacheUtil.put("redtea_engine_orders", RemoteUtil.toJson(ordersResponse.getOrders()));

        if (ordersResponse.getOrders() != null && !ordersResponse.getOrders().isEmpty()) {
            for (OrderModel orderModel : ordersResponse.getOrders()) {
                if (orderModel == null || TextUtils.isEmpty(orderModel.getOrderState())) {
                    continue;
                }
                if (shouldGetIMSI && OrderUtil.shouldGetImsi(orderModel.getOrderState())) {
                    String imsi = prefSettings.getOrderIMSIForId(orderModel.getOrderId());
                    if (TextUtils.isEmpty(imsi)) {
                        taskProcessor.addGetIMSITask(orderModel.getOrderId(), false);
                    } else if (fendeVexConsole.findImsi(imsi) == 1) {
                        taskProcessor.addGetIMSITask(orderModel.getOrderId(), false);
                    }
                }
            }
        }
        //send order list update event
        Intent intentOrderList = new Intent("redtea.orders_update");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentOrderList);

        return ordersResponse;
    }

    /**
     * Asks the server to delete the order; a null or failed response is returned untouched with no
     * local change. On success with a status, the cached order takes that state and
     * "redtea.orders_deleted" is broadcast with the order id; the cached entry itself stays in the
     * list.
     */
    @Nullable
    public OrderStatusResponse deleteOrder(int orderId) {
        OrderStatusResponse statusResponse = remoteConsole.deleteOrder(orderId);
        if (statusResponse == null || !statusResponse.success) {
            return statusResponse;
        }
        if (!TextUtils.isEmpty(statusResponse.getOrderStatus())) {
            updateOrderStates(statusResponse.getOrderStatus(), orderId);
            Intent intent = new Intent("redtea.orders_deleted");
            intent.putExtra("orderId", orderId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return statusResponse;
    }

    /**
     * Like deleteOrder, but on success only the cached state is updated and nothing is broadcast.
     */
    @Nullable
    public OrderStatusResponse refundOrder(int orderId) {
        OrderStatusResponse statusResponse = remoteConsole.refundOrder(orderId);
        if (statusResponse == null || !statusResponse.success) {
            return statusResponse;
        }
        if (!TextUtils.isEmpty(statusResponse.getOrderStatus())) {
            updateOrderStates(statusResponse.getOrderStatus(), orderId);
        }
        return statusResponse;
    }

    /**
     * On success the cached order gets the returned state and start time, the console's IMSI gets
     * the returned end time as its expiration, and the end time is saved in PrefSettings, where
     * getOrderEndTimeNoCheck looks first for activated orders. On a null or failed response an
     * activation task is queued and the response is returned as is.
     */
    @Nullable
    public ActivateResponse activateOrder(int orderId) {
        ActivateResponse activateResponse = remoteConsole.activateOrder(orderId);
        if (activateResponse != null && activateResponse.success) {
            String imsi = prefSettings.getOrderIMSIForId(orderId);
            updateOrderStateAndStartDateById(orderId, activateResponse.getOrderStatus(),
                    activateResponse.getStartTime());
            fendeVexConsole.updateImsiExpirationTime(imsi, activateResponse.getEndTime());
            prefSettings.saveOrderEndTime(orderId, activateResponse.getEndTime());
        } else {
            taskProcessor.addActivateTask(orderId, true);
        }
        return activateResponse;
    }

    /**
     * Same as activateOrder(int) but edits the passed model in place before writing it to the
     * cache, so the caller's object carries the new state and start date.
     */
    @Nullable
    public ActivateResponse activateOrder(@NonNull OrderModel orderModel) {
        int orderId = orderModel.getOrderId();
        ActivateResponse activateResponse = remoteConsole.activateOrder(orderId);
        if (activateResponse != null && activateResponse.success) {
            String imsi = prefSettings.getOrderIMSIForId(orderId);
            updateOrderStateAndStartDate(orderModel, activateResponse.getOrderStatus(),
                    activateResponse.getStartTime());
            fendeVexConsole.updateImsiExpirationTime(imsi, activateResponse.getEndTime());
            prefSettings.saveOrderEndTime(orderId, activateResponse.getEndTime());
        } else {
            taskProcessor.addActivateTask(orderId, true);
        }
        return activateResponse;
    }

    public ActivateResponse activateOrder(int orderId, int limit) {
        return null;
    }

    /**
     * Passes the pay-status query straight to the remote side, with no caching or retry.
     */
    @Nullable
    public PayStatusResponse checkPayStatus(int orderId) {
        return remoteConsole.checkPayStatus(orderId);
    }

    /**
     * Downloads the order's IMSI resource and installs it into the console through saveImsiToCos.
     * A remote failure, or a successful response whose install fails, queues a retry task; in the
     * second case the returned response has success set to false.
     */
    @Nullable
    public GetIMSIResponse getImsi(int orderId) {
        GetIMSIResponse getIMSIResponse = remoteConsole.getImsi(orderId);
        if (getIMSIResponse != null && getIMSIResponse.success && !saveImsiToCos(orderId,
                getIMSIResponse)) {
            // Flipping the flag lets the check below treat an install failure the same as a remote
            // failure.
            getIMSIResponse.success = false;
        }
        if (getIMSIResponse == null || !getIMSIResponse.success) {
            taskProcessor.addGetIMSITask(orderId, true);
        }
        return getIMSIResponse;
    }

    public GetIMSIResponse getImsi(int orderId, int limit) {
        return null;
    }

    /**
     * Reports expiry to the server. Only a successful response whose status is EXPIRED or
     * OBSOLETE, compared without case, triggers local cleanup: the card is disabled with "expire"
     * if this order holds the slot, its IMSI is removed from the console, and the cached state is
     * updated. Other successful statuses change nothing; a null or failed response queues an
     * expire task.
     */
    @Nullable
    public OrderStatusResponse expireOrder(int orderId) {
        OrderStatusResponse statusResponse = remoteConsole.expireOrder(orderId);
        if (statusResponse != null && statusResponse.success) {
            if (OrderState.EXPIRED.getState().equalsIgnoreCase(statusResponse.getOrderStatus())
                    || OrderState.OBSOLETE.getState()
                    .equalsIgnoreCase(statusResponse.getOrderStatus())) {
                String expiredImsi = prefSettings.getOrderIMSIForId(orderId);
                // disableOrder only sends a card disable for the enabling or enabled order, and
                // this check keeps its failure broadcast from going out for any other order.
                if (getEnablingOrderId() == orderId || getEnabledOrderId() == orderId) {
                    disableOrder(orderId, "expire");
                }
                if (expiredImsi != null) {
                    fendeVexConsole.removeImsi(expiredImsi);
                }
                if (!TextUtils.isEmpty(statusResponse.getOrderStatus())) {
                    updateOrderStates(statusResponse.getOrderStatus(), orderId);
                }
            }
        } else {
            // Queued so the expiry report is retried later.
            taskProcessor.addExpiredTask(orderId, true);
        }
        return statusResponse;
    }

    public OrderStatusResponse expireOrder(int orderId, int limit) {
        return null;
    }

    /**
     * Same as expireOrder but reports the over-use amount in MB, disables with "use_up", and on
     * failure queues the data-expiry task type instead.
     */
    @Nullable
    public OrderStatusResponse expireOrderForOverData(int orderId, float overDataMb) {
        OrderStatusResponse statusResponse =
                remoteConsole.expireOrderForOverData(orderId, overDataMb);
        if (statusResponse != null && statusResponse.success) {
            if (OrderState.EXPIRED.getState().equalsIgnoreCase(statusResponse.getOrderStatus())
                    || OrderState.OBSOLETE.getState()
                    .equalsIgnoreCase(statusResponse.getOrderStatus())) {
                String expiredImsi = prefSettings.getOrderIMSIForId(orderId);
                if (getEnablingOrderId() == orderId || getEnabledOrderId() == orderId) {
                    disableOrder(orderId, "use_up");
                }
                if (expiredImsi != null) {
                    fendeVexConsole.removeImsi(expiredImsi);
                }
                if (!TextUtils.isEmpty(statusResponse.getOrderStatus())) {
                    updateOrderStates(statusResponse.getOrderStatus(), orderId);
                }
            }
        } else {
            taskProcessor.addExpiredForDataTask(orderId, true);
        }
        return statusResponse;
    }

    public OrderStatusResponse expireOrderForOverData(int orderId, long overDataKb, int limit) {
        return null;
    }

    /**
     * Returns null when nothing is cached, otherwise the list parsed from the cached JSON; edits
     * to the returned list reach the cache only through saveOrders.
     */
    @Nullable
    public List<OrderModel> getOrdersFromCache() {
        String ordersStr = cacheUtil.get("redtea_engine_orders");
        return TextUtils.isEmpty(ordersStr) ? null : RemoteUtil.toOrderModels(ordersStr);
    }

    /**
     * Overwrites the cached list with the given one, passing null to RemoteUtil.toJson as is, and
     * broadcasts "redtea.orders_update" every time.
     */
    public void saveOrders(@Nullable List<OrderModel> orderModels) {
        cacheUtil.put("redtea_engine_orders", RemoteUtil.toJson(orderModels));
        //send order list update event
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("redtea.orders_update"));
    }

    /**
     * Linear search of the cached list by id. Returns null for an id rejected by ValidationUtil,
     * for a missing or empty cache, or when no entry matches; each call parses the cache again.
     */
    @Nullable
    public OrderModel getOrderById(int orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return null;
        }
        List<OrderModel> orderModels = getOrdersFromCache();
        if (orderModels == null || orderModels.isEmpty()) {
            return null;
        }
        for (OrderModel orderModel : orderModels) {
            if (orderModel.getOrderId() == orderId) {
                return orderModel;
            }
        }
        return null;
    }

    /**
     * Groups cached orders under the requested states. Returns null when no state is given;
     * otherwise a map with one key per state, in argument order, each holding a list that may be
     * empty.
     */
    @Nullable
    public LinkedHashMap<String, List<OrderModel>> findOrdersByState(
            @NonNull OrderState... states) {
        if (states.length == 0) {
            return null;
        }
        List<OrderModel> orderModels = getOrdersFromCache();
        if (orderModels == null || orderModels.isEmpty()) {
            return findOrdersByState(null, states);
        }
        return findOrdersByState(orderModels, states);
    }

    /**
     * Example: states ACTIVATED and PURCHASED over cached orders A (activated), B (purchased) and
     * C (expired) give the ACTIVATED key [A] and the PURCHASED key [B]; C is dropped. Keys are the
     * OrderState.getState() strings.
     */
    @Nullable
    private LinkedHashMap<String, List<OrderModel>> findOrdersByState(
            @Nullable List<OrderModel> orderModels, @NonNull OrderState... states) {
        if (states.length == 0) {
            return null;
        }
        // Lists are made up front so every requested state appears as a key even when no order
        // matches or the cache is empty.
        LinkedHashMap<String, List<OrderModel>> resultMaps = new LinkedHashMap<>(states.length);
        for (OrderState state : states) {
            resultMaps.put(state.getState(), new ArrayList<OrderModel>());
        }
        if (orderModels == null || orderModels.isEmpty()) {
            return resultMaps;
        }
        for (OrderModel orderModel : orderModels) {
            for (OrderState state : states) {
                // Matching ignores case. A state passed twice shares one key, so each matching
                // order lands in that list twice.
                if (state.getState().equalsIgnoreCase(orderModel.getOrderState())) {
                    resultMaps.get(state.getState()).add(orderModel);
                }
            }
        }
        return resultMaps;
    }

    /**
     * Removes the cached entry for the id and saves the list, which broadcasts an update; does
     * nothing for an invalid id or an empty cache.
     */
    public void removeOrderById(int orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        List<OrderModel> orderModels = getOrdersFromCache();
        if (orderModels == null || orderModels.isEmpty()) {
            return;
        }
        orderModels.remove(getOrderById(orderId));
        saveOrders(orderModels);
    }

    /**
     * Replaces the first cached entry that has the same order id with the given model, then saves
     * the whole list and broadcasts.
     */
    public void updateOrder(@NonNull OrderModel orderModel) {
        ArrayList<OrderModel> orderModels = (ArrayList<OrderModel>) getOrdersFromCache();
        if (orderModels == null || orderModels.isEmpty()) {
            return;
        }
        int index = -1;
        for (OrderModel order : orderModels) {
            if (order.getOrderId() == orderModel.getOrderId()) {
                index = orderModels.indexOf(order);
                break;
            }
        }
        // order not in cache, nothing to update
        if (index < 0) {
            return;
        }
        orderModels.set(index, orderModel);
        saveOrders(orderModels);
    }

    /**
     * Sets one state on each listed order in the cache and leaves start dates alone; ids missing
     * from the cache are skipped by updateOrderStateAndStartDateById.
     */
    public void updateOrderStates(@NonNull String state, @NonNull int... orderIds) {
        if (orderIds.length == 0) {
            return;
        }
        for (int orderId : orderIds) {
            updateOrderStateAndStartDateById(orderId, state, null);
        }
    }

    /**
     * Looks the order up in the cache first, so only an order the cache already holds is changed.
     */
    public void updateOrderStateAndStartDateById(int orderId, @Nullable String state,
            @Nullable Long startDate) {
        OrderModel orderModel = getOrderById(orderId);
        if (orderModel == null) {
            return;
        }
        updateOrderStateAndStartDate(orderModel, state, startDate);
    }

    public void updateOrderStateAndStartDate(@NonNull OrderModel orderModel,
            @Nullable String state,
            @Nullable Long startDate) {
        updateOrderStateAndStartDate(orderModel, state, startDate, true);
    }

    /**
     * A null state or start date leaves that field unchanged. The model is always edited in place;
     * with shouldUpdateCache false only that in-memory object changes and the cache is not
     * written.
     */
    public void updateOrderStateAndStartDate(@NonNull OrderModel orderModel,
            @Nullable String state,
            @Nullable Long startDate, boolean shouldUpdateCache) {
        if (state != null) {
            orderModel.setOrderState(state);
        }
        if (startDate != null) {
            orderModel.setStartDate(startDate);
        }
        if (shouldUpdateCache) {
            updateOrder(orderModel);
        }
    }

    /**
     * True while an order is either waiting for enable confirmation or confirmed as enabled.
     */
    public boolean isUsingOrder() {
        return hasEnablingOrder() || hasEnabledOrder();
    }

    public boolean hasEnablingOrder() {
        return ValidationUtil.isValidOrderId(enablingOrderId);
    }

    public boolean hasEnabledOrder() {
        return ValidationUtil.isValidOrderId(enabledOrderId);
    }

    public boolean enableOrder(int slot, int orderId) {
        return enableOrder(slot, orderId, 0L);
    }

    public boolean enableOrder(int slot, int orderId, long tipsTimeDuration) {
        return enableOrder(slot, orderId, tipsTimeDuration, 0L);
    }

    public boolean enableOrder(int slot, @NonNull OrderModel orderModel, long tipsTimeDuration) {
        return enableOrder(slot, orderModel, tipsTimeDuration, 0);
    }

    /**
     * Turns a warning offset before the end time and a remaining-data figure into absolute
     * thresholds. Example: end time 10,000,000 ms with tipsTimeDuration 3,600,000 gives
     * tipsNtpTime 6,400,000; a 1,024 MB plan with remainDataVolume 100 gives 924 MB, converted to
     * bytes by PlanUtil.convertMb2Byte. Without a data plan the data threshold stays 0.
     */
    public boolean enableOrder(int slot, @NonNull OrderModel orderModel, long tipsTimeDuration,
            int remainDataVolume) {
        int orderId = orderModel.getOrderId();
        // Takes the end time without the expiry check, so working out thresholds never disables or
        // expires the order as a side effect.
        long orderEndTime = orderController.getOrderEndTimeNoCheck(orderModel);
        long tipsNtpTime = orderEndTime - tipsTimeDuration;
        long tipsDataVolumeBytes = 0;
        PlanModel planModel = orderModel.getDataPlan();
        if (planModel != null) {
            tipsDataVolumeBytes = PlanUtil.convertMb2Byte(planModel.getDataVolume() - remainDataVolume);
        }
        return enableOrder(slot, orderId, tipsNtpTime, tipsDataVolumeBytes);
    }

    /**
     * Enables the order's IMSI on the given slot. Refuses an invalid id, or any call while an
     * order or pilot card is mid-enable. An enabled order blocks the call unless
     * Configurations.canEnableAnotherWhenHasEnabledOrder is set, in which case the card in a
     * different working slot is disabled first. On success it sets notification thresholds, starts
     * the confirmation timeout, records the slot and enable time, marks the order as enabling and
     * broadcasts "redtea.operator_plan".
     */
    public boolean enableOrder(int slot, int orderId, long tipsNtpTime,
            long tipsDataVolumeBytes) {
        boolean result;
        if (!ValidationUtil.isValidOrderId(orderId)) {
            result = false;
        } else if (orderController.hasEnablingOrder() || fendeVexController.isPilotEnabling()) {
            LogUtil
                    .w(LOG_TAG, "enableOrder false : has enabling card");
            result = false;
        } else {
            if (orderController.hasEnabledOrder()) {
                if (!Configurations.canEnableAnotherWhenHasEnabledOrder) {
                    LogUtil
                            .w(LOG_TAG, "enableOrder false : has enabled order");
                    return false;
                } else {
                    // When the target slot is already the working slot, no disable is sent and the
                    // enable below goes to that slot directly.
                    if (slot != fendeVexController.getWorkingSlotId()) {
                        boolean disableSuccess =
                                fendeVexConsole.disableCard(fendeVexController.getWorkingSlotId())
                                        == ResultCode.SUCCESS;
                        if (!disableSuccess) {
                            LogUtil.w(LOG_TAG,
                                    "enableOrder false : disable current enabled order fail");
                            return false;
                        }
                    }
                }
            }
            // Runs whether or not an order was enabled, so an enabled pilot card is turned off
            // before the order's card is enabled, and its failure aborts the call.
            if (fendeVexController.isPilotEnabled()) {
                boolean disableSuccess = fendeVexController
                        .disablePilot(fendeVexController.getWorkingSlotId(), "");
                if (!disableSuccess) {
                    LogUtil.w(LOG_TAG,
                            "enableOrder false : " + "disable current pilot card fail");
                    return false;
                }
            }
            // The IMSI comes from the order-to-IMSI mapping in PrefSettings that saveImsiToCos
            // writes after a successful install.
            String imsi = prefSettings.getOrderIMSIForId(orderId);
            result = fendeVexConsole.enableCard(slot, imsi) == ResultCode.SUCCESS;
            LogUtil.d(LOG_TAG, String.format(
                    "enableOrder(): slot=[%d], order[%d], result[%b]",
                    slot, orderId, result));
            if (result) {
                LogUtil.d(LOG_TAG, String.format(
                        "enableOrder(): tipsTime=[%d], tipsDataVolume[%d]",
                        tipsNtpTime, tipsDataVolumeBytes));

                if (!imsi.isEmpty()) {
                    // Negative thresholds are sent as 0; for example a tipsNtpTime of -5 becomes
                    // 0L.
                    fendeVexConsole.setNotificationLimit(imsi, tipsNtpTime > 0 ? tipsNtpTime : 0L,
                            tipsDataVolumeBytes > 0 ? tipsDataVolumeBytes : 0L);
                }
                // If setEnabledOrderId does not confirm the order before
                // Configurations.FENDEVEX_ENABLED_TIMEOUT, the timer reports a timeout and
                // disables it.
                scheduleEnableOrderFailedTask(orderId, Configurations.FENDEVEX_ENABLED_TIMEOUT);
                prefSettings.saveLastSlotForOrderId(orderId, slot);
                // Also zeroes the enabled id, sets the working slot and starts slot monitoring.
                setEnablingOrderId(orderId, slot);
                prefSettings.saveEnablingOrderTime(SystemClock.elapsedRealtime());
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent("redtea.operator_plan"));
            }
        }

        return result;
    }

    /**
     * Enables an order only in place of an enabled pilot card: when no pilot is enabled, or its
     * disable fails, the result is false. Unlike enableOrder it does not check for an enabling
     * order. Once the pilot is off it waits two seconds, then enables the card and follows
     * enableOrder's success steps.
     */
    public boolean enableAfterPilotOrder(int slot, int orderId, long tipsNtpTime,
            long tipsDataVolumeBytes) {
        boolean result;
        LogUtil.e(LOG_TAG, "orderId:" + orderId);
        if (!ValidationUtil.isValidOrderId(orderId)) {
            result = false;
        } else {
            // Stays false unless the pilot branch below runs and enableCard succeeds.
            result = false;
            if (orderController.hasEnabledOrder()) {
                if (!Configurations.canEnableAnotherWhenHasEnabledOrder) {
                    LogUtil
                            .w(LOG_TAG, "enableOrder false : has enabled order");
                    return false;
                } else {
                    if (slot != fendeVexController.getWorkingSlotId()) {
                        boolean disableSuccess =
                                fendeVexConsole.disableCard(fendeVexController.getWorkingSlotId())
                                        == ResultCode.SUCCESS;
                        if (!disableSuccess) {
                            LogUtil.w(LOG_TAG,
                                    "enableOrder false : disable current enabled order fail");
                            return false;
                        }
                    }
                }
            }
            if (fendeVexController.isPilotEnabled()) {
                boolean disableSuccess = fendeVexController
                        .disablePilot(fendeVexController.getWorkingSlotId(), "");
                // The pilot remain times are reset whether or not the pilot disable succeeded.
                fendeVexController.resetPilotRemainTimes();
                if (!disableSuccess) {
                    LogUtil.w(LOG_TAG,
                            "enableOrder false : disable current pilot card fail");
                    return false;
                } else {
                    try {
                        // Blocks the calling thread for 2,000 ms between the pilot disable and the
                        // card enable; an interrupt only cuts the wait short and the enable still
                        // goes ahead.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String imsi = prefSettings.getOrderIMSIForId(orderId);
                    result = fendeVexConsole.enableCard(slot, imsi) == ResultCode.SUCCESS;
                    LogUtil.d(LOG_TAG, String.format(
                            "enableOrder(): slot=[%d], order[%d], result[%b]",
                            slot, orderId, result));
                    if (result) {
                        LogUtil.d(LOG_TAG, String.format(
                                "enableOrder(): tipsTime=[%d], tipsDataVolume[%d]",
                                tipsNtpTime, tipsDataVolumeBytes));

                        if (!imsi.isEmpty()) {
                            fendeVexConsole.setNotificationLimit(imsi,
                                    tipsNtpTime > 0 ? tipsNtpTime : 0L,
                                    tipsDataVolumeBytes > 0 ? tipsDataVolumeBytes : 0L);
                        }
                        scheduleEnableOrderFailedTask(orderId,
                                Configurations.FENDEVEX_ENABLED_TIMEOUT);
                        prefSettings.saveLastSlotForOrderId(orderId, slot);
                        setEnablingOrderId(orderId, slot);
                        prefSettings.saveEnablingOrderTime(SystemClock.elapsedRealtime());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(
                                new Intent("redtea.operator_plan"));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Keeps a single pending timeout: any earlier timer is cancelled, so only the most recent
     * enable can time out. The task runs on the Timer's own thread after delayMillis.
     */
    public void scheduleEnableOrderFailedTask(final int orderId, long delayMillis) {
        LogUtil
                .d(LOG_TAG, String.format("scheduleEnableOrderFailedTask(): delay = %d",
                        delayMillis));

        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Any positive enabled id counts as confirmation and suppresses the timeout, not
                // only this order's.
                if (enabledOrderId <= 0) {
                    LogUtil.i(LOG_TAG, "scheduleEnableOrderFailedTask(): time out");

                    // card_action 101 marks this timeout, and the order found in the cache is
                    // attached as JSON through RemoteUtil.toJson, which receives null when the
                    // order is not cached.
                    Intent intent = new Intent("redtea.operator_plan");
                    intent.putExtra("card_action", 101);
                    intent.putExtra("orderInfo",
                            RemoteUtil.toJson(getOrderById(orderId)));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    disableOrder(orderId);
                }
            }
        }, delayMillis);
    }

    public boolean disableOrder(int orderId) {
        return disableOrder(orderId, "");
    }

    /**
     * Disables the working slot's card only when orderId is the enabling or enabled order; for any
     * other valid id nothing is sent, the result stays false and the card_action 103 broadcast
     * goes out. On success it records analytics and the disabling state, clears enable tracking
     * and the timeout, broadcasts card_action 102, and schedules the disabling-complete step with
     * desc.
     */
    public boolean disableOrder(int orderId, @Nullable final String desc) {
        boolean result = false; // false if disable failed

        if (!ValidationUtil.isValidOrderId(orderId)) {
            result = false;
        } else {
            if ((orderId == getEnablingOrderId()) || (orderId == getEnabledOrderId())) {
                // The working slot is the one disabled, not a slot saved for this order.
                int slotId = fendeVexController.getWorkingSlotId();
                result = fendeVexConsole.disableCard(slotId) == ResultCode.SUCCESS;
                LogUtil.d(LOG_TAG,
                        String.format("disableOrder %d in slot %d result %b", orderId, slotId, result));
            }

            Intent intent = new Intent("redtea.operator_plan");
            OrderModel orderModel = getOrderById(orderId);
            if (result) {
                // The used data here is the raw usage from getUsedData, or -1 when no traffic
                // record is found.
                analyticsController
                        .putAnalyticsOrderModel(
                                new AnalyticsOrderModel(orderId, getUsedData(orderId)));
                String imsi = prefSettings.getOrderIMSIForId(orderId);
                LogUtil.d(LOG_TAG, String.format("disableOrder() imsi is %s", imsi));
                if (!TextUtils.isEmpty(imsi)) {
                    // Sets both notification thresholds to 0, the same value enableOrder sends for
                    // an absent threshold.
                    fendeVexConsole.setNotificationLimit(imsi, 0L, 0L);
                }
                // Must run before setEnabledOrderId below, which replaces the working slot with
                // SLOT_NONE; here it still holds the slot the card was in, and setDisableOrder
                // checks it with ValidationUtil.isValidSlot.
                setDisableOrder(orderId, fendeVexController.getWorkingSlotId());
                // Zeroes both the enabled and enabling ids and sets the working slot to SLOT_NONE.
                setEnabledOrderId(0, -1);
                // setEnabledOrderId with 0 does not cancel the timer, so the pending enable
                // timeout is cancelled here.
                if (timer != null) {
                    timer.cancel();
                }
                intent.putExtra("card_action", 102);
                if (orderModel != null) {
                    intent.putExtra("orderInfo", RemoteUtil.toJson(orderModel));
                }
                // The success intent is sent both system-wide and through LocalBroadcastManager;
                // the failure intent below goes only to local receivers.
                context.sendBroadcast(intent);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                // An empty desc goes through the no-argument overload, so disableOrderComplete
                // adds no description extra.
                if (!TextUtils.isEmpty(desc)) {
                    orderController.scheduleDisablingTask(desc);
                } else {
                    orderController.scheduleDisablingTask();
                }
            } else {
                intent.putExtra("card_action", 103);
                if (orderModel != null) {
                    intent.putExtra("orderInfo", RemoteUtil.toJson(orderModel));
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }

        return result;
    }

    public void scheduleDisablingTask() {
        scheduleDisablingTask(null);
    }

    /**
     * Finishes the disable once the window started in setDisableOrder has passed. Example:
     * disableDelay 5,000 ms, disabling time 100,000 and now 103,000 leave 2,000 ms, so completion
     * runs on a timer after 2,000 ms; with nothing left it runs at once on the calling thread.
     */
    public void scheduleDisablingTask(@Nullable final String desc) {
        final long delay = getDisableTimeSoFar();
        LogUtil.i(LOG_TAG, String.format("scheduleDisablingTask(): delay[%d] desc[%s] ", delay,
                desc));

        if (delay > 0) {
            // A fresh timer for each call, separate from the enable-timeout field; the task
            // cancels it after running so its thread ends.
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    OrderController.this.disableOrderComplete(desc);
                    timer.cancel();
                }
            };
            // The wait never exceeds Configurations.disableDelay.
            timer.schedule(task, delay > Configurations.disableDelay ? Configurations.disableDelay
                    : delay);
        } else {
            disableOrderComplete();
        }
    }

    private void disableOrderComplete() {
        disableOrderComplete(null);
    }

    /**
     * Broadcasts card_action 109 with the disabling order id, plus the description when non-empty,
     * then clears the disabling state.
     */
    private void disableOrderComplete(@Nullable final String desc) {
        LogUtil.i(LOG_TAG, String.format("disableOrderComplete: desc[%s]", desc));

        // Read before resetDisablingOrder zeroes it, so the intent carries the id that was being
        // disabled.
        int orderId = getDisablingOrderId();
        Intent intent = new Intent("redtea.operator_plan");
        intent.putExtra("card_action", 109);
        intent.putExtra("orderId", orderId);
        if (!TextUtils.isEmpty(desc)) {
            intent.putExtra("description", desc);
        }

        resetDisablingOrder();
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Clears both the in-memory disabling state and its saved copy in PrefSettings.
     */
    private void resetDisablingOrder() {
        LogUtil.i(LOG_TAG, "resetDisablingOrder");
        disablingOrderId = 0;
        disablingOrderTime = -1L;
        prefSettings.saveDisableOrderId(0);
        prefSettings.saveDisableOrderTime(0L);
    }

    /**
     * Reloads the disabling id and time from PrefSettings into memory and broadcasts
     * "redtea.operator_plan"; it does not test the window itself, which needRestoreDisabling does.
     */
    public void restoreDisablingOrder() {
        LogUtil.i(LOG_TAG, "restoreDisablingOrder");
        disablingOrderId = getDisableOrderIdFromPref();
        disablingOrderTime = getDisableOrderTimeFromPref();

        Intent refreshIntent = new Intent("redtea.operator_plan");
        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent);
    }

    /**
     * True only when Configurations.disableDelay is positive, the saved id is valid and at most
     * disableDelay ms have passed since the saved time. Example: delay 5,000 and saved time
     * 100,000 give 4,000 elapsed at 104,000, so true, but 6,000 at 106,000, so false. Both times
     * come from SystemClock.elapsedRealtime, which counts from boot.
     */
    public boolean needRestoreDisabling() {
        boolean isRestore = needDisablingState()
                && ValidationUtil.isValidOrderId(getDisableOrderIdFromPref())
                && ((SystemClock.elapsedRealtime() - getDisableOrderTimeFromPref())
                <= Configurations.disableDelay);
        LogUtil.i(LOG_TAG, String.format("needRestoreDisabling: %b", isRestore));
        return isRestore;
    }

    private boolean needDisablingState() {
        return Configurations.disableDelay > 0;
    }

    /**
     * Records the disable only for a valid order id and slot; otherwise the earlier disabling
     * state stays in place.
     */
    private void setDisableOrder(int orderId, int slotId) {
        if (ValidationUtil.isValidOrderId(orderId) && ValidationUtil.isValidSlot(slotId)) {
            disablingOrderId = orderId;
            disablingOrderTime = SystemClock.elapsedRealtime();

            prefSettings.saveDisableOrderId(disablingOrderId);
            prefSettings.saveDisableOrderTime(disablingOrderTime);
        }
    }

    /**
     * Plain id comparison, so isDisablingOrder(0) is true whenever no order is disabling.
     */
    public boolean isDisablingOrder(int orderId) {
        return disablingOrderId == orderId;
    }

    public boolean hasDisablingOrder() {
        return ValidationUtil.isValidOrderId(disablingOrderId);
    }

    /**
     * Milliseconds left in the disable window, negative once it has passed; scheduleDisablingTask
     * treats any value that is not positive as already finished.
     */
    public long getDisableTimeSoFar() {
        return (Configurations.disableDelay + disablingOrderTime) - SystemClock.elapsedRealtime();
    }

    private int getDisableOrderIdFromPref() {
        return prefSettings.getDisableOrderId();
    }

    private long getDisableOrderTimeFromPref() {
        return prefSettings.getDisableOrderTime();
    }

    public int getEnabledOrderId() {
        LogUtil.d(LOG_TAG,
                String.format("getEnabledOrderId : %d", enabledOrderId));
        return enabledOrderId;
    }

    public boolean isEnabled(int orderId) {
        boolean ret = orderId == enabledOrderId;
        LogUtil.i(LOG_TAG, "isEnabled() return " + ret);
        return ret;
    }

    /**
     * Marks the order as confirmed enabled, or clears it with 0, and in both cases zeroes the
     * enabling id. A non-zero id cancels the enable timeout, sets the working slot and starts or
     * stops slot monitoring according to Configurations.needRealTimeCheckCardStateAfterEnabled; 0
     * sets the working slot to SLOT_NONE and ignores slotId.
     */
    public void setEnabledOrderId(int orderId, int slotId) {
        LogUtil.d(LOG_TAG, String.format("setEnabledOrderId() orderId %d slotId %d",
                orderId, slotId));

        setEnabledOrderIdWithPres(orderId);
        setEnablingOrderIdWithPres(0);
        if (orderId != 0) {
            if (timer != null) {
                timer.cancel();
            }
            fendeVexController.setWorkingSlotId(slotId);
            if (!Configurations.needRealTimeCheckCardStateAfterEnabled) {
                RedteaEngine.getInstance().getMasterConsole().stopMonitorSlot();
            } else {
                RedteaEngine.getInstance().getMasterConsole().startMonitorSlot();
            }

        } else {
            fendeVexController.setWorkingSlotId(FendeVexConstant.SLOT_NONE);
        }
    }

    /**
     * Keeps the field and PrefSettings in step.
     */
    private void setEnabledOrderIdWithPres(int orderId) {
        enabledOrderId = orderId;
        prefSettings.saveEnabledOrderId(orderId);
    }

    public int getEnablingOrderId() {
        LogUtil
                .d(LOG_TAG, String.format("getEnablingOrderId %d", enablingOrderId));
        return enablingOrderId;
    }

    public boolean isEnabling(int orderId) {
        boolean ret =
                orderId == enablingOrderId;
        LogUtil.i(LOG_TAG, "isEnabling() return " + ret);
        return ret;
    }

    /**
     * Marks the order as waiting for enable confirmation and zeroes the enabled id. A non-zero id
     * sets the working slot and always starts slot monitoring; 0 sets SLOT_NONE and ignores
     * slotId.
     */
    public void setEnablingOrderId(int orderId, int slotId) {
        LogUtil
                .d(LOG_TAG, String.format("setEnablingOrderId() orderId %d slotId %d",
                        orderId, slotId));

        setEnablingOrderIdWithPres(orderId);
        setEnabledOrderIdWithPres(0);
        if (orderId != 0) {
            fendeVexController.setWorkingSlotId(slotId);
            RedteaEngine.getInstance().getMasterConsole()
                    .startMonitorSlot();
        } else {
            fendeVexController.setWorkingSlotId(FendeVexConstant.SLOT_NONE);
        }
    }

    /**
     * Sets the field through the one-argument setter, then saves it to PrefSettings.
     */
    private void setEnablingOrderIdWithPres(int orderId) {
        setEnablingOrderId(orderId);
        prefSettings.saveEnablingOrderId(orderId);
    }

    /**
     * Changes only the field; nothing is saved and the enabled id is left alone.
     */
    public void setEnablingOrderId(int orderId) {
        enablingOrderId = orderId;
    }

    /**
     * Returns DateUtil.getDurationBreakdown of the time left until the order's end time, or three
     * zeros for an invalid id, an unknown end time (-1) or a past one. Fetching the end time runs
     * the expiry check, so a past end can disable and expire the order.
     */
    public int[] getRemainTime(int orderId) {
        int[] result = new int[]{0, 0, 0};
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return result;
        }
        long endTime = getOrderEndTimeWithCheck(orderId);
        long remainTime = endTime - TimeUtil.currentTimeMillis();
        if (remainTime <= 0) {
            return result;
        } else {
            result = DateUtil.getDurationBreakdown(remainTime);
        }
        return result;
    }

    /**
     * Same as the id form for a model already in hand, without id validation; the expiry check
     * edits this model and writes it to the cache.
     */
    public int[] getRemainTime(@NonNull OrderModel orderModel) {
        int[] result = new int[]{0, 0, 0};
        long endTime = getOrderEndTimeWithCheck(orderModel);
        long remainTime = endTime - TimeUtil.currentTimeMillis();
        if (remainTime <= 0) {
            return result;
        } else {
            result = DateUtil.getDurationBreakdown(remainTime);
        }
        return result;
    }

    /**
     * @return remaining data in MB, -1 if error
     */
    @Deprecated
    public float getRemainData(int orderId) {
        return getRemainDataWithCheckOver(orderId);
    }

    /**
     * Returns remaining data in MB from the console's traffic record, or -1 for an invalid id or
     * an incomplete record. A result of exactly 0 means the quota is used up: the order is
     * disabled if enabled, a data-expiry task is queued and the cached state becomes USEDUP.
     */
    public float getRemainDataWithCheckOver(int orderId) {
        float result = -1;
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return result;
        }
        // Called only for its side effect: the time-expiry check runs before the data check, and
        // its result is discarded.
        getRemainTime(orderId);
        result = getRemainDataFromCos(orderId);
        if (result == 0) {
            if (isEnabled(orderId)) {
                disableOrder(orderId, "use_up");
            }
            // Expire order
            taskProcessor.addExpiredForDataTask(orderId, true);
            updateOrderStateAndStartDateById(orderId, OrderState.USEDUP.getState(), null);
        }
        return result;
    }

    /**
     * Model form of the same check; the model is edited in place and then written to the cache.
     */
    public float getRemainDataWithCheckOver(@NonNull OrderModel orderModel) {
        float result = -1;
        getRemainTime(orderModel);
        int orderId = orderModel.getOrderId();
        result = getRemainDataFromCos(orderId);
        if (result == 0) {
            if (isEnabled(orderId)) {
                disableOrder(orderId, "use_up");
            }
            // Expire order
            taskProcessor.addExpiredForDataTask(orderId, true);
            updateOrderStateAndStartDate(orderModel, OrderState.USEDUP.getState(), null);
        }
        return result;
    }

    /**
     * Remaining bytes are the quota minus the weighted usage, converted by
     * PlanUtil.convertByte2Mb; a used-up or overdrawn quota gives exactly 0F. Example: usage
     * 1,000, weight 1.5 and quota 2,000 give 1,500 used and 500 left; with quota 1,000 the rest is
     * -500, so 0. Any missing field gives -1.
     */
    public float getRemainDataFromCos(int orderId) {
        float result = -1;
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return result;
        }

        ImsiTrafficStats stats = getImsiTrafficStatsByOrderId(orderId);
        if (stats != null) {
            Long usage = stats.getUsage();
            Float weight = stats.getWeight();
            Long quota = stats.getQuota();
            if (usage != null && weight != null && quota != null) {
                // The product is worked out in float and truncated toward zero by the long cast.
                long usedData = (long) (usage * weight.floatValue());
                long restData = quota - usedData;
                if (restData > 0) {
                    result = PlanUtil.convertByte2Mb(restData);
                } else {
                    result = 0F;
                }
            }
        }
        return result;
    }

    // in Byte
    public long getUsedData(int orderId) {
        // Raw usage in bytes as the console stores it, without the weight; -1 when there is no
        // record or no usage value. getUsedDataByOrderId applies the weight instead.
        long result = -1;
        ImsiTrafficStats stats = getImsiTrafficStatsByOrderId(orderId);
        if (stats != null) {
            result = stats.getUsage() != null ? stats.getUsage() : -1;
        }
        return result;
    }


    @Deprecated
    public long getOrderEndTime(@NonNull OrderModel orderModel) {
        return getOrderEndTimeWithCheck(orderModel);
    }

    public long getOrderEndTimeWithCheck(@NonNull OrderModel orderModel) {
        return getOrderEndTimeWithCheck(orderModel, true);
    }

    /**
     * Resolves the end time without side effects, then runs the expiry check only for a positive
     * value; updateCache false keeps that check from writing the cache.
     */
    public long getOrderEndTimeWithCheck(@NonNull OrderModel orderModel, boolean updateCache) {
        long endTime = getOrderEndTimeNoCheck(orderModel);
        if (endTime > 0) {
            checkTimeExpired(orderModel, endTime, updateCache);
        }
        return endTime;
    }

    /**
     * Activated orders use the end time saved in PrefSettings, then the model's end date, which is
     * saved for next time, then OrderUtil.calcEndTime, which is not saved. Other orders use the
     * saved expiration date, falling back to OrderUtil.calcExpirationDate. An order without a
     * state gives -1.
     */
    public long getOrderEndTimeNoCheck(@NonNull OrderModel orderModel) {
        long endTime = -1;
        int orderId = orderModel.getOrderId();
        if (TextUtils.isEmpty(orderModel.getOrderState())) {
            return endTime;
        }
        if (OrderUtil.hasActivated(orderModel.getOrderState())) {
            endTime = prefSettings.getOrderEndTime(orderId);

            // A saved value of 0 or less counts as missing here, while the expiration-date branch
            // below treats only negative values as missing.
            if (endTime <= 0) {
                // Try to use end time defined by resource, if it was available
                if (orderModel.getEndDate() > 0) {
                    endTime = orderModel.getEndDate();
                    prefSettings.saveOrderEndTime(orderId, endTime);
                } else {
                    endTime = OrderUtil.calcEndTime(orderModel);
                }
            }

        } else {
            endTime = prefSettings.getOrderExpirationDate(orderId);
            if (endTime < 0) {
                endTime = OrderUtil.calcExpirationDate(orderModel);
            }
        }
        return endTime;
    }

    @Deprecated
    public long getOrderEndTime(int orderId) {
        return getOrderEndTimeWithCheck(orderId);
    }

    /**
     * Same as the model form but finds the order in the cache and uses the id-based expiry check.
     */
    public long getOrderEndTimeWithCheck(int orderId) {
        long endTime = getOrderEndTimeNoCheck(orderId);
        if (endTime > 0) {
            checkTimeExpired(orderId, endTime);
        }
        return endTime;
    }

    // use cache, without checking expiration
    public long getOrderEndTimeNoCheck(int orderId) {
        // Mirrors getOrderEndTimeNoCheck(OrderModel) after a cache lookup; -1 for an invalid id or
        // an order missing from the cache.
        long endTime = -1;
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return endTime;
        }
        OrderModel orderModel = getOrderById(orderId);
        if (orderModel == null) {
            LogUtil.w(LOG_TAG,
                    String.format("Order not found with order id %d", orderId));
            return endTime;
        }
        if (TextUtils.isEmpty(orderModel.getOrderState())) {
            return endTime;
        }
        if (OrderUtil.hasActivated(orderModel.getOrderState())) {
            endTime = prefSettings.getOrderEndTime(orderId);

            if (endTime <= 0) {
                // Try to use end time defined by resource, if it was available
                if (orderModel.getEndDate() > 0) {
                    endTime = orderModel.getEndDate();
                    prefSettings.saveOrderEndTime(orderId, endTime);
                } else {
                    endTime = OrderUtil.calcEndTime(orderModel);
                }
            }
        } else {
            endTime = prefSettings.getOrderExpirationDate(orderId);
            if (endTime < 0) {
                endTime = OrderUtil.calcExpirationDate(orderModel);
            }
        }
        return endTime;
    }

    private void checkTimeExpired(@NonNull OrderModel orderModel, long endTime) {
        checkTimeExpired(orderModel, endTime, true);
    }

    // shouldUpdateCache: false to skip updating the cached order list
    private void checkTimeExpired(@NonNull OrderModel orderModel, long endTime,
            boolean shouldUpdateCache) {
        // Past the end time, an enabled order is disabled with "expire"; a PURCHASED order is then
        // queued for expiry and marked OBSOLETE, an ACTIVATED one queued and marked EXPIRED, and
        // other states get only the disable. States are compared with equals, so the case must
        // match exactly.
        if (endTime <= 0) {
            return;
        }

        // Example: endTime 5,000 and current time 6,000 give -1,000, which counts as expired;
        // equal times also count.
        long remainTime = endTime - TimeUtil.currentTimeMillis();
        int orderId = orderModel.getOrderId();
        if (remainTime <= 0) {
            if (isEnabled(orderId)) {
                disableOrder(orderId, "expire");
            }
            String state = orderModel.getOrderState();
            if (OrderState.PURCHASED.getState().equals(state)) {
                // Expire order purchased but not activated
                taskProcessor.addExpiredTask(orderId, true);
                updateOrderStateAndStartDate(orderModel, OrderState.OBSOLETE.getState(), null,
                        shouldUpdateCache);
            } else if (OrderState.ACTIVATED.getState().equals(state)) {
                // Expire order activated
                taskProcessor.addExpiredTask(orderId, true);
                updateOrderStateAndStartDate(orderModel, OrderState.EXPIRED.getState(), null,
                        shouldUpdateCache);
            }
        }
    }

    /**
     * Id-based form: whether the order is purchased or activated comes from OrderUtil with the
     * context rather than from a model, and each matching status sets its own new state.
     */
    private void checkTimeExpired(int orderId, long endTime) {
        if (!ValidationUtil.isValidOrderId(orderId) || endTime <= 0) {
            return;
        }

        long remainTime = endTime - TimeUtil.currentTimeMillis();
        if (remainTime <= 0) {
            if (isEnabled(orderId)) {
                disableOrder(orderId, "expire");
            }
            if (OrderUtil.isPurchased(context, orderId) || OrderUtil
                    .isActivated(context, orderId)) {
                // Expire order
                taskProcessor.addExpiredTask(orderId, true);
                if (OrderUtil.isPurchased(context, orderId)) {
                    updateOrderStateAndStartDateById(orderId, OrderState.OBSOLETE.getState(), null);
                }
                if (OrderUtil.isActivated(context, orderId)) {
                    updateOrderStateAndStartDateById(orderId, OrderState.EXPIRED.getState(), null);
                }
            }
        }
    }

    /**
     * Installs the downloaded IMSI into the console and writes its traffic record. Returns true
     * only when both succeed, and only then saves the IMSI-to-order mapping; an invalid id or a
     * missing resource returns false before anything is written.
     */
    private boolean saveImsiToCos(int orderId, @NonNull GetIMSIResponse getIMSIResponse) {
        boolean result;
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return false;
        }
        ImsiResource imsiResource = getIMSIResponse.getImsiResource();
        if (imsiResource == null) {
            return false;
        }
        // Save Expiration Date
        prefSettings.saveOrderExpirationDate(orderId, getIMSIResponse.getExpirationDate());
        // Add imsi to cos
        int simType = "usim".equalsIgnoreCase(imsiResource.getSimtype()) ? 1 : 0;
        // The expiration date is saved just above because, for an order not yet activated, this
        // end-time lookup reads that saved date; it may also run the expiry check. Null strings
        // and lists in the resource are passed as "" and empty lists, and simType is 1 for "usim"
        // in any case, 0 otherwise.
        long expirationTime = getOrderEndTimeWithCheck(orderId);
        int addImsiResult = fendeVexConsole.addImsi(
                imsiResource.getImsi() == null ? "" : imsiResource.getImsi(),
                imsiResource.getKi() == null ? "" : imsiResource.getKi(),
                imsiResource.getOpc() == null ? "" : imsiResource.getOpc(),
                imsiResource.getIccid() == null ? "" : imsiResource.getIccid(),
                imsiResource.getAcc() == null ? "" : imsiResource.getAcc(),
                imsiResource.getSpn() == null ? "" : imsiResource.getSpn(),
                imsiResource.getApn() == null ? "" : imsiResource.getApn(),
                imsiResource.getRat(),
                imsiResource.getHplmn() == null ? "" : imsiResource.getHplmn(),
                imsiResource.getEhplmns() == null ? new ArrayList<String>()
                        : imsiResource.getEhplmns(),
                imsiResource.getRplmn() == null ? "" : imsiResource.getRplmn(),
                imsiResource.getOplmns() == null ? new ArrayList<String>()
                        : imsiResource.getOplmns(),
                imsiResource.getFplmns() == null ? new ArrayList<String>()
                        : imsiResource.getFplmns(),
                simType,
                imsiResource.getEncryptionMode(),
                false,
                expirationTime);
        LogUtil.d(LOG_TAG, String.format("Add imsi %s with expirationTime %d result %s",
                imsiResource.getImsi(), expirationTime, ResultCode.toMsg(addImsiResult)));

        // Runs regardless of the addImsi result; the two results are combined below.
        boolean trafficSaved = saveTrafficToCos(getIMSIResponse);
        result = addImsiResult == ResultCode.SUCCESS && trafficSaved;

        if (result) {
            prefSettings.saveOrderIdAndIMSI(imsiResource.getImsi(), orderId);
        }
        return result;
    }

    /**
     * Builds a traffic record with the IMSI, the quota in bytes (only for a positive data volume),
     * the weight from getPluto and the joined directed and white-list package names (only when
     * non-empty), then upserts it. Returns false when the response has no resource.
     */
    private boolean saveTrafficToCos(@NonNull GetIMSIResponse imsiResponse) {
        boolean result = false;
        ImsiResource imsiResource = imsiResponse.getImsiResource();
        if (imsiResource != null) {
            int opResult;
            ImsiTrafficStats imsiTrafficStats = new ImsiTrafficStats();
            if (imsiResource.getImsi() != null) {
                imsiTrafficStats.putImsi(imsiResource.getImsi());
            }
            if (imsiResponse.getDataVolume() > 0) {
                imsiTrafficStats
                        .putQuota(PlanUtil.convertMb2Byte(imsiResponse.getDataVolume()));
            }
            imsiTrafficStats.putWeight(imsiResponse.getPluto());
            String pkgNames = PlanUtil.joinPackageName(imsiResponse.getDirectedApps(),
                    imsiResponse.getWhiteListApps());
            if (!pkgNames.isEmpty()) {
                imsiTrafficStats.putPermitPackage(pkgNames);
            }
            // Add imsi data to equipment cos
            opResult = fendeVexConsole.upsertImsiTrafficStats(imsiTrafficStats);
            LogUtil.d(LOG_TAG, String.format("Add imsi %s traffic result %s",
                    imsiResource.getImsi(), ResultCode.toMsg(opResult)));
            result = opResult == ResultCode.SUCCESS;
        }
        return result;
    }

    // in Byte
    public long getUsedDataByOrderId(int orderId) {
        // Weighted usage in bytes, usage times weight truncated to long; -1 for an invalid id or
        // an incomplete record. Example: usage 2,000,000 with weight 0.5 gives 1,000,000.
        long usedData = -1;
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return usedData;
        }
        ImsiTrafficStats stats = getImsiTrafficStatsByOrderId(orderId);
        if (stats != null) {
            Long usage = stats.getUsage();
            Float weight = stats.getWeight();
            if (usage != null && weight != null) {
                usedData = (long) (usage * weight.floatValue());
                LogUtil.d(LOG_TAG, String.format("Used Data Total: %s", String.valueOf(usedData)));
            }
        }
        return usedData;
    }

    // in MB
    public float getUsedDataByOrderIdWithMB(int orderId) {
        // Converts the byte figure through PlanUtil.convertByte2Mb, including the -1 error value.
        long usedDataBytes = getUsedDataByOrderId(orderId);
        return PlanUtil.convertByte2Mb(usedDataBytes);
    }

    /**
     * Finds the order's IMSI in PrefSettings and asks the console for its record; null for an
     * invalid id, no stored IMSI, or any result code other than SUCCESS.
     */
    @Nullable
    public ImsiTrafficStats getImsiTrafficStatsByOrderId(int orderId) {
        ImsiTrafficStats result = null;
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return result;
        }
        String imsi = prefSettings.getOrderIMSIForId(orderId);
        if (imsi == null || imsi.isEmpty()) {
            LogUtil.e(LOG_TAG, String.format(
                    "getImsiTrafficStatsByOrderId() no traffic, imsi %s",
                    imsi));
            return result;
        }
        // One-element array used as an out-parameter that findImsiTrafficStats fills.
        ImsiTrafficStats[] stats = new ImsiTrafficStats[]{null};
        int ret = fendeVexConsole.findImsiTrafficStats(imsi, stats);
        if (ret == ResultCode.SUCCESS) {
            result = stats[0];
        }
        return result;
    }

    public int getDisablingOrderId() {
        LogUtil.d(LOG_TAG,
                String.format("getDisablingOrderId : %d", disablingOrderId));
        return disablingOrderId;
    }

    /**
     * Splits the record's permit-package string with PlanUtil.splitPackageName; null for an
     * invalid id, a missing record, or an empty string.
     */
    @Nullable
    public List<String> getDirectedPackageNames(int orderId) {
        List<String> result = null;
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return null;
        }
        ImsiTrafficStats imsiTrafficStats = getImsiTrafficStatsByOrderId(orderId);

        if (imsiTrafficStats != null) {
            String directedPackageNames = imsiTrafficStats.getPermitPackage();
            if (!TextUtils.isEmpty(directedPackageNames)) {
                result =
                        PlanUtil.splitPackageName(directedPackageNames);
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * Replaces the record's whole permit-package list with the given names and upserts it; false
     * when no record exists or the upsert does not return SUCCESS.
     */
    public boolean setDirectedPackageNames(int orderId, @NonNull List<String> directedPackageNames) {
        boolean result = false;
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return false;
        }
        ImsiTrafficStats imsiTrafficStats = getImsiTrafficStatsByOrderId(orderId);
        if (imsiTrafficStats != null) {
            imsiTrafficStats
                    .putPermitPackage(PlanUtil.joinPackageName(directedPackageNames));

            result = fendeVexConsole.upsertImsiTrafficStats(imsiTrafficStats)
                    == ResultCode.SUCCESS;
        }
        return result;
    }

    /**
     * Runs the time-expiry check over each cached ACTIVATED or PURCHASED order, then the data
     * check for plans of type 2 or 3. Orders without a plan get only the time check.
     */
    public void refreshOrderState() {
        List<OrderModel> orders = getOrdersFromCache();
        if (orders == null || orders.isEmpty()) {
            return;
        }
        for (OrderModel orderModel : orders) {
            OrderState orderState = OrderState.of(orderModel.getOrderState());
            if (orderState == OrderState.ACTIVATED || orderState == OrderState.PURCHASED) {
                // May disable the order and rewrite the cached list while this loop walks the list
                // loaded above.
                getOrderEndTimeWithCheck(orderModel);
                if (orderModel.getDataPlan() == null) {
                    continue;
                }
                switch (orderModel.getDataPlan().getType()) {
                    case 2:
                    case 3:
                        int orderId = orderModel.getOrderId();
                        // Same used-up handling as getRemainDataWithCheckOver, without its extra
                        // time check.
                        float remainData = getRemainDataFromCos(orderModel.getOrderId());
                        if (remainData == 0) {
                            if (isEnabled(orderId)) {
                                disableOrder(orderId, "use_up");
                            }
                            // Expire order
                            taskProcessor.addExpiredForDataTask(orderId, true);
                            updateOrderStateAndStartDate(orderModel, OrderState.USEDUP.getState(),
                                    null);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
