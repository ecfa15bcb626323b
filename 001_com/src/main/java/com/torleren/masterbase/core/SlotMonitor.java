/*
 * Tracks one SIM slot and decides when a virtual order card or pilot card has really taken effect,
 * then records that and tells the app. On service connection,
 * checkHasOrderEnabledWhenServiceConnected compares the stored order and pilot state with the card
 * in the slot, and either restores that state or disables the card. After startMonitor, a system
 * SIM_STATE_CHANGED receiver and a service-state listener set the flags virtualImsiLoaded,
 * virtualPilotImsiLoaded and dataRegistered. A self-repeating handler message then runs check(),
 * which reads those flags to call enableSucc or enablePilotSucc, or to run a background ping that
 * calls them.
 */
package com.torleren.masterbase.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torleren.masterbase.core.controller.NetworkController;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.core.controller.FendeVexController;
import com.torleren.masterbase.core.util.OrderUtil;
import com.torleren.masterbase.lite.LiteController;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.RemoteUtil;
import com.torleren.masterbase.remote.RequestServerTask;
import com.torleren.masterbase.remote.model.ActivateResponse;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.SetPilotUsageResponse;
import com.torleren.masterbase.remote.model.enums.OrderState;
import com.torleren.masterbase.sim.FendeVexConsole;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The Handler acts as the polling timer: message 0 triggers one check() and, while running, queues
 * the next one after Configurations.SCAN_NETWORK_DELAY.
 */
public class SlotMonitor extends Handler {
    private static final String LOG_TAG = "SlotMonitor";

    /**
     * Taken from the LiteEngine singleton when the object is built, not from the engine parameter.
     */
    private LiteController liteController;
    private PrefSettings prefSettings;
    private int slotId;

    private Context context;
    private FendeVexConsole fendeVexConsole;
    private OrderController orderController;
    private FendeVexController fendeVexController;
    private NetworkController networkController;

    /**
     * Set to true only by simStateChangedReceiver and cleared only by
     * unregisterSimStateChangedListener; check() reads it on each poll.
     */
    private boolean virtualImsiLoaded;
    private boolean virtualPilotImsiLoaded;
    /**
     * Written by the phone state listener's callback and reset to false when that listener is
     * unregistered.
     */
    private boolean dataRegistered;

    private boolean isRunning;
    /**
     * Set while a background ping for the order is running, so check() does not start a second
     * ping for that kind.
     */
    private boolean isPingHomeForOrder;
    private boolean isPingHomeForPilot;

    private DefaultPhoneStateListener phoneStateListener;

    public SlotMonitor(int slotId, @NonNull RedteaEngine redteaEngine,
            @NonNull FendeVexConsole fendeVexConsole,
            @NonNull OrderController orderController, @NonNull FendeVexController fendeVexController,
            @NonNull NetworkController networkController) {
        // Preferences and context come from the engine, while the controllers are passed in. All
        // of them are kept for the life of the monitor.
        liteController = LiteEngine.getInstance().getLiteController();

        this.slotId = slotId;
        this.prefSettings = redteaEngine.getPrefSettings();
        this.context = redteaEngine.getContext();

        this.fendeVexConsole = fendeVexConsole;
        this.orderController = orderController;
        this.fendeVexController = fendeVexController;
        this.networkController = networkController;
    }

    /**
     * Compares the virtual IMSI recorded for this slot with the real IMSI the slot reports, and
     * restores or cancels enable state. If lookupCard gives no IMSI, nothing is done.
     */
    public void checkHasOrderEnabledWhenServiceConnected() {
        LogUtil.d(LOG_TAG, "checkHasOrderEnabledWhenServiceConnected: ");

        String virtualImsi = fendeVexConsole.lookupCard(slotId);
        if (TextUtils.isEmpty(virtualImsi)) {
            return;
        }

        String realImsi = liteController.getImsiBySlot(context, slotId);
        LogUtil.i(LOG_TAG,
                String.format("onServiceConnected virtualImsi %s realImsi %s", virtualImsi,
                        realImsi));

        int orderId = prefSettings.getOrderIdForIMSI(virtualImsi);
        int enablingOrderId = prefSettings.getEnablingOrderId();

        boolean needForceDisable = true;
        // Reconciliation runs only when the slot shows the virtual card or no readable IMSI. A
        // different real IMSI leaves needForceDisable true.
        if (virtualImsi.equals(realImsi) || realImsi == null || realImsi.isEmpty()) {
            String enablingPilotImsi = prefSettings.getEnablingPilotImsi();
            String lastEnabledPilotImsi = prefSettings.getLastEnabledPilotImsi();
            if (ValidationUtil.isValidOrderId(orderId)) {
                if (!Configurations.needRevertEnablingOrder) {
                    // When orderId equals enablingOrderId, nothing is reverted here and
                    // needForceDisable stays true, so that enabling order is disabled below.
                    if (orderId != enablingOrderId) {
                        // The card's order is not the enabling one, restore it as enabled
                        revertEnabledOrder(virtualImsi, orderId);
                        needForceDisable = false;
                    }
                } else {
                    needForceDisable = false;
                    LogUtil.e(LOG_TAG, "enablingOrderId:" + enablingOrderId);
                    if (ValidationUtil.isValidOrderId(enablingOrderId)) {
                        LogUtil.e(LOG_TAG, "orderId:" + orderId + "   enablingOrderId:" + enablingOrderId);
                        // revertEnablingOrder returns false once the enabling timeout has passed.
                        // The order is then treated as enabled successfully.
                        if (!revertEnablingOrder(orderId, enablingOrderId)) {
                            enableSucc(virtualImsi, ValidationUtil.isValidOrderId(orderId) ? orderId : enablingOrderId);
                        }
                    } else {
                        // With no enabling order on record, the card's own order is restored as
                        // already enabled.
                        revertEnabledOrder(virtualImsi, orderId);
                    }
                }
            } else if (!Configurations.needRevertPilotState) {
                needForceDisable = true;
            } else if (virtualImsi.equals(enablingPilotImsi)) {
                needForceDisable = false;
                // If the enabling pilot turns out enabled, set enabled pilot imsi and notify server
                if (!revertEnablingPilot(enablingPilotImsi)) {
                    enablePilotSucc(enablingPilotImsi);
                }
            } else if (virtualImsi.equals(lastEnabledPilotImsi)) {
                needForceDisable = false;
                // The virtual imsi is the last enabled pilot, restore it as enabled
                revertEnabledPilot(lastEnabledPilotImsi);
            }
        }
        // Reached on every path that did not clear the flag. This includes a real IMSI that
        // differs from the virtual one.
        if (needForceDisable) {
            LogUtil.i(LOG_TAG,
                    String.format("checkHasOrderEnabledWhenServiceConnected: force disable: %d",
                            enablingOrderId));
            if (ValidationUtil.isValidOrderId(enablingOrderId)) {
                // Disable the order that is still marked as enabling
                orderController.setEnablingOrderId(enablingOrderId);
                fendeVexController.setWorkingSlotId(slotId);
                orderController.disableOrder(enablingOrderId);
            } else {
                // With no valid enabling order, the whole card in this slot is disabled.
                fendeVexConsole.disableCard(slotId);
            }
        }
    }

    /**
     * Only takes effect once until stopMonitor is called. Registering the listeners before the
     * first message lets the first check see any state they report.
     */
    public void startMonitor() {
        if (!isRunning) {
            isRunning = true;
            registerPhoneStateListener();
            registerSimStateChangedListener();
            // Starts the polling loop at once. handleMessage queues each later round.
            this.sendEmptyMessage(0);
        }
    }

    /**
     * Clearing isRunning stops handleMessage from queueing again, but a message already queued can
     * still run one more check. Both unregister calls also reset the state flags.
     */
    public void stopMonitor() {
        isRunning = false;
        unregisterPhoneStateListener();
        unregisterSimStateChangedListener();
    }

    /**
     * Service-state listener bound to this slot's subscription rather than the default one.
     */
    private class DefaultPhoneStateListener extends PhoneStateListener {
        /**
         * Stays -1 when no subscription id is known or binding fails, and
         * registerPhoneStateListener then skips registration.
         */
        long subId = -1;

        private DefaultPhoneStateListener() {
            // Bind the listener to this slot's subId through the hidden mSubId field
            subId = liteController.getSubId(slotId);
            LogUtil.d(LOG_TAG, "slotId:" + slotId + " subId:" + subId);

            if (subId != -1) {
                try {
                    Field mSubIdField = PhoneStateListener.class.getDeclaredField("mSubId");
                    mSubIdField.setAccessible(true);
                    // The long subId is narrowed to int to fit the field.
                    mSubIdField.set(this, (int) subId);
                } catch (Exception e) {
                    LogUtil.e(LOG_TAG, "Invocation exception", e);
                    // Binding failed, so the listener is marked unusable rather than left on the
                    // default subscription.
                    subId = -1;
                }
            }
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);

            // Hidden API
            try {
                // getDataRegState is looked up and called through reflection on each callback.
                Method getDataRegState = ServiceState.class.getDeclaredMethod("getDataRegState");
                int state = (Integer) getDataRegState.invoke(serviceState);
                LogUtil.d(LOG_TAG, "slotId:" + slotId + " state:" + state);
                // Only STATE_IN_SERVICE counts as registered. If the reflective call throws, the
                // previous value is kept.
                dataRegistered = state == ServiceState.STATE_IN_SERVICE;
                LogUtil.d(LOG_TAG,
                        String.format("onServiceStateChanged: dataRegistered %b", dataRegistered));
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "Invocation exception", e);
            }
        }
    }

    public void registerPhoneStateListener() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any earlier listener is removed first, so at most one listener from this monitor is
        // active. This also resets dataRegistered.
        if (phoneStateListener != null) {
            unregisterPhoneStateListener();
        }
        // The new listener reads this slot's current subscription id, so calling this again after
        // a change rebinds it.
        phoneStateListener = new DefaultPhoneStateListener();
        if (phoneStateListener.subId != -1) {
            LogUtil.d(LOG_TAG, String.format("registerPhoneStateListener: %d", slotId));
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
        }
    }

    private void unregisterPhoneStateListener() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneStateListener != null) {
            LogUtil.d(LOG_TAG, String.format("unregisterPhoneStateListener: %d", slotId));
            // LISTEN_NONE detaches the listener from the telephony service.
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneStateListener = null;
        // Data registration must be seen again after the next registration before levels 2 and 3
        // can report success.
        dataRegistered = false;
    }

    /**
     * Guards against registering the receiver twice and against unregistering one that was never
     * registered, which Context.unregisterReceiver would reject.
     */
    private boolean simStateChangedBroadcastRegistered;

    private void registerSimStateChangedListener() {
        if (!simStateChangedBroadcastRegistered) {
            IntentFilter filter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
            context.registerReceiver(simStateChangedReceiver, filter);
            simStateChangedBroadcastRegistered = true;
        }
    }

    private void unregisterSimStateChangedListener() {
        if (simStateChangedBroadcastRegistered) {
            context.unregisterReceiver(simStateChangedReceiver);
            simStateChangedBroadcastRegistered = false;
        }
        // Loaded flags are cleared so a restarted monitor needs a fresh LOADED event before
        // reporting success.
        virtualImsiLoaded = false;
        virtualPilotImsiLoaded = false;
    }

    private BroadcastReceiver simStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())) {
                // The slot and state come from the "slot" and "ss" extras. A missing slot gives
                // -1, which this check rejects.
                int slotId = intent.getIntExtra("slot", -1);
                String simState = intent.getStringExtra("ss");
                if (slotId == SlotMonitor.this.slotId &&
                        "LOADED".equals(simState)) {
                    String realImsi = liteController.getImsiBySlot(context, slotId);
                    // The IMSI stored for the order that is enabling now. It is null-tolerant
                    // because equals is called on realImsi.
                    String enablingImsi =
                            prefSettings.getOrderIMSIForId(orderController.getEnablingOrderId());
                    // A flag is set only when the loaded real IMSI matches what is being enabled.
                    // A LOADED event for another card leaves the flags as they were.
                    if (!TextUtils.isEmpty(realImsi) && realImsi.equals(enablingImsi)) {
                        virtualImsiLoaded = true;
                        LogUtil.i(LOG_TAG, String.format("onReceive: virtualImsiLoaded %b",
                                virtualImsiLoaded));
                    }

                    String enablingPilotImsi = fendeVexController.getEnablingPilotImsi();
                    if (!TextUtils.isEmpty(realImsi) && realImsi.equals(enablingPilotImsi)) {
                        virtualPilotImsiLoaded = true;
                        LogUtil.i(LOG_TAG,
                                String.format("onReceive: virtualPilotImsiLoaded %b",
                                        virtualPilotImsiLoaded));
                    }

                    LogUtil.i(LOG_TAG,
                            String.format("onReceive: realImsi %s enablingImsi %s enablingPilotImsi %s",
                                    realImsi, enablingImsi, enablingPilotImsi));
                }
            }
        }
    };

    @Override
    public void handleMessage(Message msg) {
        // Drops any queued poll, so a stop followed by a start cannot leave two loops running.
        removeMessages(0);

        check();
        if (isRunning) {
            // Reschedules only while running, which makes stopMonitor end the loop after at most
            // one more round.
            this.sendEmptyMessageDelayed(0, Configurations.SCAN_NETWORK_DELAY);
        }
    }

    private void check() {
        LogUtil.i(LOG_TAG, "check()");
        String realImsi = liteController.getImsiBySlot(context, slotId);

        // Check card state and send callback if needed
        if (Configurations.needRealTimeCheckCardStateAfterEnabled
                && fendeVexController.getWorkingSlotId() == slotId) {
            int enabledOrderId = orderController.getEnabledOrderId();
            if (enabledOrderId > 0) {
                String orderImsi = prefSettings.getOrderIMSIForId(enabledOrderId);
                if (!TextUtils.isEmpty(orderImsi) && !orderImsi.equals(realImsi)) {
                    LogUtil.w(LOG_TAG,
                            String.format("check card absent when orderImsi %s realImsi %s",
                                    orderImsi, realImsi));
                    // Clears the enabled order (id 0) and broadcasts card_action 104 so listeners
                    // learn the card is absent.
                    orderController.setEnabledOrderId(0, slotId);
                    Intent intent = new Intent("redtea.operator_plan");
                    intent.putExtra("card_action", 104);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        }

        boolean orderEnabled = orderController.hasEnabledOrder();
        boolean pilotEnabled = fendeVexController.isPilotEnabled();
        LogUtil.i(LOG_TAG,
                String.format("check(): orderEnabled[%b] pilotEnabled[%b]", orderEnabled,
                        pilotEnabled));
        LogUtil.i(LOG_TAG,
                String.format(
                        "check(): virtualImsiLoaded[%b] virtualPilotImsiLoaded[%b] dataRegistered[%b]",
                        virtualImsiLoaded, virtualPilotImsiLoaded, dataRegistered));
        // Success detection runs only while neither an order nor a pilot is enabled.
        if (orderEnabled || pilotEnabled) {
            return;
        }

        int orderId = prefSettings.getOrderIdForIMSI(realImsi);
        // Level 1 needs only the SIM-loaded flag. Level 2 also needs data registration. Level 3
        // also needs a successful pingHome on a background thread. Any other value only logs an
        // error.
        switch (Configurations.enableSuccLevel) {
            case 1:
                if (virtualImsiLoaded) {
                    enableSucc(realImsi, orderId);
                }
                if (virtualPilotImsiLoaded) {
                    enablePilotSucc(realImsi);
                }
                break;
            case 2:
                if (virtualImsiLoaded && dataRegistered) {
                    enableSucc(realImsi, orderId);
                }
                if (virtualPilotImsiLoaded && dataRegistered) {
                    enablePilotSucc(realImsi);
                }
                break;
            case 3:
                if (virtualImsiLoaded && dataRegistered) {
                    pingHomeForOrder(realImsi, orderId);
                }
                if (virtualPilotImsiLoaded && dataRegistered) {
                    pingHomeForPilot(realImsi);
                }
                break;
            default:
                LogUtil.e(LOG_TAG, "enableSuccLevel param invalid");
        }
    }

    private void pingHomeForOrder(@NonNull final String imsi, final int orderId) {
        // A null or invalid IMSI or order id, or a ping already running, means no thread is
        // started.
        if (ValidationUtil.isValidImsi(imsi) && ValidationUtil.isValidOrderId(orderId)
                && !isPingHomeForOrder) {
            isPingHomeForOrder = true;
            new Thread() {
                @Override
                public void run() {
                    if (networkController.pingHome()) {
                        // Called on the ping thread, not the handler's thread.
                        enableSucc(imsi, orderId);
                    }
                    // Cleared after the attempt whether or not the ping worked, so the next poll
                    // may try again.
                    isPingHomeForOrder = false;
                }
            }.start();
        }
    }

    private void pingHomeForPilot(@NonNull final String imsi) {
        // Same as pingHomeForOrder but for the pilot, with its own flag so the two pings can run
        // together.
        if (ValidationUtil.isValidImsi(imsi) && !isPingHomeForPilot) {
            isPingHomeForPilot = true;
            new Thread() {
                @Override
                public void run() {
                    if (networkController.pingHome()) {
                        enablePilotSucc(imsi);
                    }
                    isPingHomeForPilot = false;
                }
            }.start();
        }
    }

    private boolean revertEnablingOrder(int orderId, int enablingOrderId) {
        LogUtil.d(LOG_TAG, "revertEnablingOrder()");
        long enabledTime = prefSettings.getEnablingOrderTime();
        // Elapsed-realtime time since the stored enabling start. For example, with a start of
        // 100000 and a now of 130000, the duration is 30000.
        long duration = SystemClock.elapsedRealtime() - enabledTime;
        boolean isEnabling = duration < Configurations.FENDEVEX_ENABLED_TIMEOUT;
        LogUtil.d(LOG_TAG,
                String.format("revertEnablingOrder(): isEnabling[%b]", isEnabling));
        if (isEnabling) {
            // The time still left. With a timeout of 60000 and 30000 elapsed, the failure task is
            // scheduled in 30000.
            duration = Configurations.FENDEVEX_ENABLED_TIMEOUT - duration;
            // A stored time later than now makes the elapsed value negative and the remainder too
            // large. For example, start 500000, now 20000 gives -480000 elapsed, which is 540000
            // left before capping to 60000.
            if (duration > Configurations.FENDEVEX_ENABLED_TIMEOUT) {
                duration = Configurations.FENDEVEX_ENABLED_TIMEOUT;
            }
            orderController.scheduleEnableOrderFailedTask(orderId, duration);
            // Restores the enabling state, then a broadcast with no card_action goes out.
            orderController.setEnablingOrderId(enablingOrderId, slotId);
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("redtea.operator_plan"));
            return true;
        }
        return false;
    }

    /**
     * Uses the enable-success path with isRevertEnabled true, which sends card_action 110 instead
     * of 100.
     */
    private void revertEnabledOrder(@NonNull String imsi, final int orderId) {
        LogUtil.d(LOG_TAG, "revertEnabledOrder()");
        enableSucc(imsi, orderId, true);
    }

    private void enableSucc(@NonNull String imsi, final int orderId) {
        enableSucc(imsi, orderId, false);
    }

    /**
     * Marks the order enabled on this slot and announces it. Invalid input or an unknown order id
     * leaves all state as it was.
     */
    private void enableSucc(@NonNull String imsi, final int orderId,
            final boolean isRevertEnabled) {
        if (!isRevertEnabled) {
            LogUtil.d(LOG_TAG, "enableSucc()");
        }
        if (!ValidationUtil.isValidImsi(imsi) || !ValidationUtil.isValidOrderId(orderId)) {
            LogUtil.d(LOG_TAG,
                    String.format(
                            "enableSucc error: imsi = [%s], orderId = [%d], isRevertEnabled = [%b]",
                            imsi, orderId, isRevertEnabled));
            return;
        }
        OrderModel order = orderController.getOrderById(orderId);
        if (order != null) {
            // The state is read before activateOrderWhenNeed so the broadcast's orderStateBefore
            // shows the state before activation.
            String state = order.getOrderState();
            activateOrderWhenNeed(order);
            orderController.setEnabledOrderId(orderId, slotId);
            LogUtil.i(LOG_TAG, String.format("check: enabled ok and enabled imsi is  %s", imsi));
            Intent intent = new Intent("redtea.operator_plan");
            intent.putExtra("card_action", isRevertEnabled ? 110 : 100);
            intent.putExtra("orderInfo", RemoteUtil.toJson(order));
            intent.putExtra("orderStateBefore", state);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            // The same extras are also sent as a system broadcast that setPackage limits to this
            // app's own package.
            Intent appIntent = new Intent(intent);
            appIntent.setPackage(context.getPackageName());
            context.sendBroadcast(appIntent);
        }
    }

    /**
     * Works like revertEnablingOrder: remaining = timeout - elapsed, capped at one full timeout,
     * then the failure task is scheduled and the enabling pilot IMSI is restored.
     */
    private boolean revertEnablingPilot(@NonNull String enablingPilotImsi) {
        LogUtil.d(LOG_TAG, "revertEnablingPilot()");
        long enablingPilotTime = prefSettings.getEnablingPilotTime();
        long duration = SystemClock.elapsedRealtime() - enablingPilotTime;
        boolean isEnabling = duration < Configurations.FENDEVEX_ENABLED_TIMEOUT;
        LogUtil.d(LOG_TAG, String.format("revertEnablingPilot(): isEnabling[%b]", isEnabling));
        // true means the caller keeps the pilot in the enabling state. false makes it treat the
        // pilot as enabled.
        if (isEnabling) {
            duration = Configurations.FENDEVEX_ENABLED_TIMEOUT - duration;
            if (duration > Configurations.FENDEVEX_ENABLED_TIMEOUT) {
                duration = Configurations.FENDEVEX_ENABLED_TIMEOUT;
            }
            fendeVexController.scheduleEnablePilotFailedTask(slotId, duration);
            fendeVexController.setEnablingPilotImsi(enablingPilotImsi, slotId);
            return true;
        }
        return false;
    }

    /**
     * Restores the enabled pilot without telling the server or saving lastEnabledPilotImsi, unlike
     * enablePilotSucc. It then sends card_action 111.
     */
    private void revertEnabledPilot(@NonNull String imsi) {
        LogUtil.d(LOG_TAG, "revertEnabledPilot()");
        if (ValidationUtil.isValidImsi(imsi)) {
            fendeVexController.setEnabledPilotImsi(imsi, slotId);
            LogUtil.i(LOG_TAG, String.format("revertEnabledPilot(): imsi is  %s", imsi));
            Intent intent = new Intent("redtea.operator_plan");
            intent.putExtra("card_action", 111);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private void enablePilotSucc(@NonNull String imsi) {
        LogUtil.d(LOG_TAG, "enablePilotSucc()");
        if (!ValidationUtil.isValidImsi(imsi)) {
            LogUtil.d(LOG_TAG, String.format("enablePilotSucc error: imsi = [%s]", imsi));
            return;
        }
        // The server request runs on its own task, so local state is updated without waiting for
        // it.
        notifyServerPilotUsage(imsi);
        // Saved so a later checkHasOrderEnabledWhenServiceConnected can spot this pilot and
        // restore it.
        prefSettings.saveLastEnabledPilotImsi(imsi);
        fendeVexController.setEnabledPilotImsi(imsi, slotId);
        LogUtil.i(LOG_TAG, String.format("check: pilot enabled ok and enabled pilot imsi is  %s", imsi));
        Intent intent = new Intent("redtea.operator_plan");
        intent.putExtra("card_action", 105);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void notifyServerPilotUsage(@NonNull final String imsi) {
        if (ValidationUtil.isValidImsi(imsi)) {
            // The response is received but not used. onSuccess is empty.
            new RequestServerTask<SetPilotUsageResponse>(SetPilotUsageResponse.class) {
                @Override
                protected SetPilotUsageResponse requestServer() {
                    return fendeVexController.setPilotUsage(imsi);
                }

                @Override
                protected void onSuccess(@NonNull SetPilotUsageResponse response) {
                }
            }.start();
        }
    }

    private void activateOrderWhenNeed(@NonNull final OrderModel order) {
        // Only purchased orders change state. Local state becomes ACTIVATED with the current time
        // before the server activation request runs, and that request's result is not used.
        if (OrderUtil.isPurchased(order)) {
            orderController.updateOrderStateAndStartDate(order, OrderState.ACTIVATED.getState(),
                    TimeUtil.currentTimeMillis());
            new RequestServerTask<ActivateResponse>(ActivateResponse.class) {
                @Override
                protected ActivateResponse requestServer() {
                    return orderController.activateOrder(order);
                }

                @Override
                protected void onSuccess(@NonNull ActivateResponse response) {
                }
            }.start();
        }
    }
}
