/*
 * Runs background network tasks for device registration and for per-order or per-IMSI requests on
 * one shared handler thread, retrying them in rounds until each succeeds or the round limit is
 * hit. Pending task ids live in in-memory sets that are saved to PrefSettings on every change and
 * reloaded in the constructor, so they survive a restart. Adding a task, or a network-online
 * broadcast, starts a retry cycle by sending a message. Each message runs one round over every
 * task kind, and handleMessage queues another delayed round while work remains. The static Retry
 * state, checked and started under its class lock, keeps a second cycle from starting while one is
 * running.
 */
package com.torleren.masterbase.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torleren.masterbase.core.common.ActionConstant;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.model.ActivateResponse;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.GetIMSIResponse;
import com.torleren.masterbase.remote.model.OrderStatusResponse;
import com.torleren.masterbase.remote.model.RegisterResponse;
import com.torleren.masterbase.remote.model.SetPilotUsageResponse;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TaskProcessor extends Handler {

    private static final String LOG_TAG = "TaskProcessor";

    /**
     * The thread is static, so every instance shares one looper and all tasks run one after
     * another on it.
     */
    private static final String THREAD_NAME = "com.torleren.roaming.task";
    private static HandlerThread taskThread = new HandlerThread(THREAD_NAME);

    static {
        // Started once at class load, before any constructor asks for its looper;
        // HandlerThread.getLooper returns null for a thread that was never started.
        LogUtil.i(LOG_TAG, "taskThread start");
        taskThread.start();
    }

    private RedteaEngine redteaEngine;
    private PrefSettings prefSettings;
    /**
     * Each set holds pending ids as strings: order ids in decimal form for the first four sets,
     * IMSIs for the pilot-usage set; an entry leaves its set only after its request succeeds.
     */
    private HashSet<String> activateIds = new HashSet<>();
    private HashSet<String> getImsiIds = new HashSet<>();
    private HashSet<String> expiredIds = new HashSet<>();
    private HashSet<String> expiredForDataIds = new HashSet<>();
    private HashSet<String> setPilotUsageIds = new HashSet<>();
    /**
     * Pending-registration flag, kept in step with PrefSettings by addRegisterTask and
     * removeRegisterTask.
     */
    private boolean needRegister = false;

    // Shared retry state: counts processing rounds until the configured maximum is reached.
    private static class Retry {
        /**
         * Static, so the count and the flag are shared by all TaskProcessor instances, not held
         * per object.
         */
        private static int count;
        private static boolean retrying;
        private static final int MAX_RETRY_COUNT = Configurations.RETRY_TASK_MAX_COUNT;

        /**
         * Resets the count so a new cycle gets the full number of rounds.
         */
        private static void start() {
            count = 0;
            retrying = true;
        }

        private static void over() {
            count = 0;
            retrying = false;
        }

        private static void up() {
            count++;
        }

        /**
         * Worked example: with a maximum of 3, rounds leave the count at 1, 2, then 3; the third
         * check reports full, so a cycle runs at most three rounds.
         */
        private static boolean isFull() {
            return count >= MAX_RETRY_COUNT;
        }

        private static boolean isRetrying() {
            return retrying;
        }
    }

    /**
     * The ids saved under the five preference keys are reloaded here; a null result means nothing
     * was saved for that key and the set stays empty.
     */
    public TaskProcessor(@NonNull RedteaEngine redteaEngine) {
        super(taskThread.getLooper());
        this.redteaEngine = redteaEngine;
        this.prefSettings = this.redteaEngine.getPrefSettings();

        this.needRegister = prefSettings.needRegister();

        Set<String> result = prefSettings.getTaskIds("task_activate");
        if (result != null) {
            activateIds.addAll(result);
        }
        result = prefSettings.getTaskIds("task_get_imsi");
        if (result != null) {
            getImsiIds.addAll(result);
        }
        result = prefSettings.getTaskIds("task_expired");
        if (result != null) {
            expiredIds.addAll(result);
        }
        result = prefSettings.getTaskIds("task_expired_data");
        if (result != null) {
            expiredForDataIds.addAll(result);
        }
        result = prefSettings.getTaskIds("task_set_pilot_usage");
        if (result != null) {
            setPilotUsageIds.addAll(result);
        }

        // Network-online broadcasts sent through LocalBroadcastManager restart processing at once
        // via the receiver below.
        IntentFilter intentFilter = new IntentFilter(ActionConstant.ACTION_NETWORK_ONLINE);
        LocalBroadcastManager.getInstance(this.redteaEngine.getContext()).registerReceiver(receiver,
                intentFilter);
    }

    /**
     * The message content is ignored: every message means run one round. Afterwards, while rounds
     * remain, the cycle is still active and some task is pending, the next round is queued;
     * otherwise the cycle ends so a later add or broadcast can start a new one.
     */
    @Override
    public void handleMessage(Message msg) {
        processTasks();
        synchronized (Retry.class) {
        if (!Retry.isFull()
                && Retry.isRetrying()
                && (needRegister
                || activateIds.size() > 0
                || getImsiIds.size() > 0
                || expiredIds.size() > 0
                || expiredForDataIds.size() > 0
                || setPilotUsageIds.size() > 0)) {
            // Calls the passive overload, which skips the already-retrying check and always
            // schedules the next round after TASK_DELAY.
            notifyTaskUpdate(true);
        } else {
            // Also reached after cancel, because over clears the retrying flag; a message already
            // queued still runs one round before this branch stops the cycle.
            Retry.over();
        }
        }
    }

    private void processTasks() {
        // Task kinds run in a fixed order, registration first; the round counter rises even when
        // every set is empty.
        processRegisterTask();
        processActivateTasks();
        processGetIMSITasks();
        processExpiredTasks();
        processExpiredForDataTasks();
        processSetPilotUsageTasks();
        Retry.up();
    }

    public void cancel() {
        Retry.over();
    }

    /**
     * Returns early when registration is already pending, so no second cycle is requested; the
     * flag is saved before notifying.
     */
    public void addRegisterTask(boolean delay) {
        if (needRegister) {
            return;
        }
        needRegister = true;
        prefSettings.saveNeedRegister(true);
        notifyTaskUpdate(true, delay);
    }

    public void removeRegisterTask() {
        needRegister = false;
        prefSettings.saveNeedRegister(false);
    }

    /**
     * Invalid order ids are dropped silently, with no task added and no cycle started.
     */
    public void addGetIMSITask(int orderId, boolean delay) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        addTaskWithOrderId(orderId, delay, getImsiIds, "task_get_imsi");
    }

    public void removeGetIMSITask(int orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        removeTaskWithOrderId(orderId, getImsiIds, "task_get_imsi");
    }

    public void addActivateTask(int orderId, boolean delay) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        addTaskWithOrderId(orderId, delay, activateIds, "task_activate");
    }

    public void removeActivateTask(int orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        removeTaskWithOrderId(orderId, activateIds, "task_activate");
    }

    public void addExpiredTask(int orderId, boolean delay) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        addTaskWithOrderId(orderId, delay, expiredIds, "task_expired");
    }

    public void removeExpiredTask(int orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        removeTaskWithOrderId(orderId, expiredIds, "task_expired");
    }

    public void addExpiredForDataTask(int orderId, boolean delay) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        addTaskWithOrderId(orderId, delay, expiredForDataIds, "task_expired_data");
    }

    public void removeExpiredForDataTask(int orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        removeTaskWithOrderId(orderId, expiredForDataIds, "task_expired_data");
    }

    /**
     * IMSIs are stored as given, while order ids are turned into strings first.
     */
    public void addSetPilotUsageTask(@NonNull String imsi, boolean delay) {
        if (!ValidationUtil.isValidImsi(imsi)) {
            return;
        }
        addTaskWithImsi(imsi, delay, setPilotUsageIds, "task_set_pilot_usage");
    }

    public void removeSetPilotUsageTask(@NonNull String imsi) {
        if (!ValidationUtil.isValidImsi(imsi)) {
            return;
        }
        removeTaskWithImsi(imsi, setPilotUsageIds, "task_set_pilot_usage");
    }

    private void addTaskWithOrderId(int orderId,
                                    boolean delay,
                                    @NonNull HashSet<String> idSets,
                                    @NonNull String prefsKey) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        addTask(String.valueOf(orderId), delay, idSets, prefsKey);
    }

    private void removeTaskWithOrderId(int orderId,
                                       @NonNull HashSet<String> idSets,
                                       @NonNull String prefsKey) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        removeTask(idSets, prefsKey, String.valueOf(orderId));
    }

    private void addTaskWithImsi(final String imsi,
                                 final boolean delay,
                                 @NonNull final HashSet<String> idSets,
                                 @NonNull final String prefsKey) {
        if (!ValidationUtil.isValidImsi(imsi)) {
            return;
        }
        addTask(imsi, delay, idSets, prefsKey);
    }

    private void removeTaskWithImsi(final String imsi,
                                    @NonNull final HashSet<String> idSets,
                                    @NonNull final String prefsKey) {
        if (!ValidationUtil.isValidImsi(imsi)) {
            return;
        }
        removeTask(idSets, prefsKey, imsi);
    }

    /**
     * The set update runs on the task thread via post, so the duplicate check, the save and the
     * notify happen in order between rounds; a duplicate id causes no save and no new cycle.
     */
    private void addTask(final String taskId,
                         final boolean delay,
                         @NonNull final HashSet<String> idSets,
                         @NonNull final String prefsKey) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!idSets.contains(taskId)) {
                    idSets.add(taskId);
                    prefSettings.saveTaskIds(prefsKey, idSets);
                    notifyTaskUpdate(true, delay);
                }
            }
        });
    }

    /**
     * Unlike addTask, this runs on the caller's thread; the whole set is saved again after
     * removal, even when the id was absent.
     */
    private void removeTask(@NonNull HashSet<String> idSets, @NonNull String prefsKey, String taskId) {
        idSets.remove(taskId);
        prefSettings.saveTaskIds(prefsKey, idSets);
    }

    private void notifyTaskUpdate(boolean delay) {
        notifyTaskUpdate(false, delay);
    }

    /**
     * When active, a running cycle absorbs the request and nothing is sent; otherwise the count is
     * reset and a what-0 message is sent, after TASK_DELAY when delay is true. When passive, a
     * message is sent without touching the retry state.
     */
    private void notifyTaskUpdate(boolean active, boolean delay) {
        synchronized (Retry.class) {
        if (active) {
            if (Retry.isRetrying()) {
                return;
            }
            Retry.start();
        }
        if (delay) {
            sendEmptyMessageDelayed(0, Configurations.TASK_DELAY);
        } else {
            sendEmptyMessage(0);
        }
        }
    }

    private void processRegisterTask() {
        // The flag is cleared only when the response is non-null and reports success; on failure
        // it stays set for the next round.
        if (needRegister) {
            RegisterResponse result = redteaEngine.getMasterConsole().getRegisterController()
                    .registerDevice();
            if (requestSucceed(result)) {
                removeRegisterTask();
            }
        }
    }

    private void processActivateTasks() {
        // Iterates a copy because a success removes the id from the live set inside the loop,
        // which would otherwise break the iterator.
        HashSet<String> ids = new HashSet<>(activateIds);
        Iterator<String> it = ids.iterator();
        while (it.hasNext()) {
            // Ids were stored with String.valueOf, so parsing them back gives the original order
            // id.
            int orderId = Integer.valueOf(it.next());
            ActivateResponse result = redteaEngine.getMasterConsole().getOrderController()
                    .activateOrder(orderId);
            if (requestSucceed(result)) {
                removeActivateTask(orderId);
            }
        }
    }

    private void processGetIMSITasks() {
        // Same copy-then-remove pattern as activation.
        HashSet<String> ids = new HashSet<>(getImsiIds);
        Iterator<String> it = ids.iterator();
        while (it.hasNext()) {
            int orderId = Integer.valueOf(it.next());
            GetIMSIResponse result = redteaEngine.getMasterConsole().getOrderController()
                    .getImsi(orderId);
            if (requestSucceed(result)) {
                removeGetIMSITask(orderId);
            }
        }
    }

    private void processExpiredTasks() {
        HashSet<String> ids = new HashSet<>(expiredIds);
        Iterator<String> it = ids.iterator();
        while (it.hasNext()) {
            int orderId = Integer.valueOf(it.next());
            OrderStatusResponse result = redteaEngine.getMasterConsole().getOrderController()
                    .expireOrder(orderId);
            if (requestSucceed(result)) {
                removeExpiredTask(orderId);
            }
        }
    }

    private void processExpiredForDataTasks() {
        HashSet<String> ids = new HashSet<>(expiredForDataIds);
        Iterator<String> it = ids.iterator();
        while (it.hasNext()) {
            int orderId = Integer.valueOf(it.next());
            // The used data in MB is read first and passed with the order id to the expire
            // request.
            float dataVolume = redteaEngine.getMasterConsole().getOrderController()
                    .getUsedDataByOrderIdWithMB(orderId);
            OrderStatusResponse result = redteaEngine.getMasterConsole().getOrderController()
                    .expireOrderForOverData(orderId, dataVolume);
            if (requestSucceed(result)) {
                removeExpiredForDataTask(orderId);
            }
        }
    }

    private void processSetPilotUsageTasks() {
        HashSet<String> ids = new HashSet<>(setPilotUsageIds);
        Iterator<String> it = ids.iterator();
        while (it.hasNext()) {
            // Entries here are IMSIs, used as stored without parsing.
            String imsi = it.next();
            SetPilotUsageResponse result = redteaEngine.getMasterConsole()
                    .getFendeVexController().setPilotUsage(imsi);
            if (requestSucceed(result)) {
                removeSetPilotUsageTask(imsi);
            }
        }
    }

    private boolean requestSucceed(@Nullable BaseResponse response) {
        // A null response counts as failure, leaving the task pending.
        return response != null && response.success;
    }

    /**
     * LocalBroadcastManager delivers on the main thread; the receiver starts an immediate active
     * cycle unless one is already running.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ActionConstant.ACTION_NETWORK_ONLINE)) {
                notifyTaskUpdate(true, false);
            }
        }
    };

}
