/*
 * Drives one pilot card through the FendeVexConsole and tracks it through two states, enabling and
 * then enabled. enablePilot picks a pilot IMSI, enables it on a slot, records it as enabling and
 * starts two timers: one disables the pilot near the end of its use time, the other disables it if
 * no one confirms it in time. setEnabledPilotImsi confirms the pilot and cancels the confirmation
 * timer, and disablePilot turns the card off, clears state, cancels both timers and broadcasts the
 * outcome. The working slot, both IMSIs and the timers are shared between callers and the timer
 * threads.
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
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.lite.LiteConfigurations;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.MccUtil;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.RemoteUtil;
import com.torleren.masterbase.remote.RequestServerTask;
import com.torleren.masterbase.remote.model.PilotImsiResource;
import com.torleren.masterbase.remote.model.SetPilotUsageResponse;
import com.torleren.masterbase.remote.model.UpdatePilotProfileResponse;
import com.torleren.masterbase.sim.FendeVexConstant;
import com.torleren.masterbase.sim.FendeVexConsole;
import com.torleren.masterbase.sim.ResultCode;
import com.mobile.cos.fendevex.client.imsi.ImsiTrafficStats;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Tracks one pilot FendeVex at a time. The pilot is either "enabling" (the card was asked to turn
 * on) or "enabled" (confirmed). The setters below keep these two states exclusive: setting one
 * clears the other.
 */
public class FendeVexController {

    private static final String LOG_TAG = "FendeVexController";

    private Context context;
    private FendeVexConsole fendeVexConsole;
    private RemoteConsole remoteConsole;

    /**
     * SLOT_NONE means no card is in use, and enablePilot refuses to start while this holds any
     * other value.
     */
    private int workingSlotId = FendeVexConstant.SLOT_NONE;
    /**
     * An empty string means no pilot is in this state, and isPilotEnabling and isPilotEnabled test
     * only for emptiness.
     */
    private String enablingPilotImsi = "";
    private String enabledPilotImsi = "";

    private PrefSettings prefSettings;

    /**
     * Confirmation-timeout timer set by scheduleEnablePilotFailedTask; setEnabledPilotImsi with a
     * non-empty IMSI cancels it, and so does a successful disablePilot.
     */
    private Timer timer;
    /**
     * Use-time-limit timer set by enablePilot; a successful disablePilot cancels it, and so does
     * clearing the enabled IMSI.
     */
    private Timer pilotTimer;

    /**
     * The field is volatile so that the double-checked locking in getInstance never publishes a
     * partly built instance.
     */
    private static volatile FendeVexController fendeVexController;

    /**
     * Only the arguments of the first call are used, and later calls get the same instance
     * whatever they pass.
     */
    public static FendeVexController getInstance(@NonNull Context context,
                                                @NonNull FendeVexConsole fendeVexConsole,
                                                @NonNull RemoteConsole remoteConsole) {
        if (fendeVexController == null) {
            synchronized (FendeVexController.class) {
                if (fendeVexController == null) {
                    fendeVexController = new FendeVexController(context, fendeVexConsole,
                            remoteConsole);
                }
            }
        }
        return fendeVexController;
    }

    private FendeVexController(@NonNull Context context,
                              @NonNull FendeVexConsole fendeVexConsole,
                              @NonNull RemoteConsole remoteConsole) {
        this.fendeVexConsole = fendeVexConsole;
        this.remoteConsole = remoteConsole;
        this.context = context;
        prefSettings = PrefSettings.get(context);

        // The pilot profile refresh is requested only when this configuration flag is set, and
        // then only once, when the singleton is built.
        if (Configurations.isSupportedPilotUpdate) {
            checkUpdateForPilot();
        }
    }

    private void checkUpdateForPilot() {
        // A stored time of zero means no refresh has succeeded yet. Because the stamp is written
        // only in onSuccess, a failed request is tried again the next time the controller is
        // built.
        long lastOpenTimeBefore7Days = prefSettings.getLastOpenTimeBefore7Days();
        // 7 days in milliseconds
        if (TimeUtil.currentTimeMillis() - lastOpenTimeBefore7Days > 604800000L
                || lastOpenTimeBefore7Days == 0) {
            updatePilotResource();
        }
    }

    private void updatePilotResource() {
        new RequestServerTask<UpdatePilotProfileResponse>(UpdatePilotProfileResponse.class) {
            @Override
            protected UpdatePilotProfileResponse requestServer() {
                String lastEnabledPilotImsi = prefSettings.getLastEnabledPilotImsi();
                // When no pilot has been enabled before, no request is sent and null is returned
                // instead of a response.
                return TextUtils.isEmpty(lastEnabledPilotImsi) ? null :
                        remoteConsole.updatePilotProfile(lastEnabledPilotImsi);
            }

            @Override
            protected void onSuccess(@NonNull final UpdatePilotProfileResponse result) {
                // The stamp is written before the checks, so a response that needs no update still
                // restarts the seven-day window.
                prefSettings.setLastOpenTimeBefore7Days();

                // The IMSI list is not updated while a pilot is enabling or enabled.
                if (!result.isNeedUpdate() || isUsingPilot()) {
                    return;
                }

                // The console update runs on its own thread rather than on the thread that
                // delivers onSuccess.
                new Thread() {
                    @Override
                    public void run() {
                        if (result.getImsiResources() != null) {
                            boolean resultStatus = fendeVexConsole.updatePilotImsis(RemoteUtil
                                    .toJson(PilotImsiResource.format(result.getImsiResources())))
                                    == ResultCode.SUCCESS;
                            LogUtil.i(LOG_TAG, String.format("UpdatePilotImsis result %b", resultStatus));
                        }
                    }
                }.start();
            }
        }.start();
    }

    public boolean bindService() {
        return fendeVexConsole.bindService();
    }

    public boolean stopService() {
        return fendeVexConsole.stopService();
    }

    public boolean isServiceBound() {
        return fendeVexConsole.isServiceBound();
    }

    public boolean findImsi(@NonNull String imsi) {
        // An invalid IMSI returns false without asking the console.
        return ValidationUtil.isValidImsi(imsi) && fendeVexConsole.findImsi(imsi) == ResultCode.IMSI_FOUND;
    }

    public boolean isVcosSupportedPilot() {
        String pilotImsi = fendeVexConsole.selectPilotImsi();

        return !TextUtils.isEmpty(pilotImsi);
    }

    /**
     * A remainTime of 0 leaves tipsTime at 0, so no early notification time is set.
     */
    public boolean enablePilot(int slot, @NonNull String mcc) {
        return enablePilot(slot, mcc, 0);
    }

    public boolean enablePilot(int slot, @Nullable String mcc, long remainTime) {
        if (!ValidationUtil.isValidSlot(slot)) {
            LogUtil.w(LOG_TAG, "enablePilot return false because of slot invalid");
            return false;
        }

        // The domestic check applies only when MCC checking is on and domestic use is not allowed.
        if (LiteConfigurations.needCheckMcc && !Configurations.isEnablePilotAllowedDomestic) {
            String curMcc = LiteEngine.getInstance().getLiteController().getCurrentMcc(context);
            if (MccUtil.isDomestic(curMcc)) {
                LogUtil.w(LOG_TAG, "enablePilot return false because of domestic");
                return false;
            }
        }

        // Only one card may be active at a time, so a pilot cannot start while another slot is
        // working, even one that is only enabling.
        if (getWorkingSlotId() != FendeVexConstant.SLOT_NONE) {
            LogUtil.w(LOG_TAG, "enablePilot return false because of already has working slot");
            return false;
        }
        boolean result = false;
        String pilotImsi = null;

        // The pilot chosen for the given MCC is preferred. A null or empty mcc, or an invalid
        // result, falls back to any pilot IMSI.
        if (!TextUtils.isEmpty(mcc)) {
            pilotImsi = fendeVexConsole.selectPilotImsiByMcc(mcc);
        }

        if (!ValidationUtil.isValidImsi(pilotImsi)) {
            pilotImsi = fendeVexConsole.selectPilotImsi();
        }

        if (!TextUtils.isEmpty(pilotImsi)) {
            // Known traffic stats for the pilot are stored in the console before the card is
            // enabled.
            ImsiTrafficStats stats = PlanUtil.getPilotImsiTrafficStats(pilotImsi);
            if (stats != null) {
                fendeVexConsole.upsertImsiTrafficStats(stats);
            }

            result = fendeVexConsole.enableCard(slot, pilotImsi) == ResultCode.SUCCESS;
            LogUtil.d(LOG_TAG, String.format("enablePilot() slot=%d, result=%b", slot, result));
        } else {
            LogUtil.e(LOG_TAG, "enablePilot : empty pilotImsi");
        }

        if (result) {
            long currentTime = SystemClock.elapsedRealtime();

            long tipsTime = 0;
            // For example, with currentTime 1,000,000 ms, a use time of 3,600,000 and remainTime
            // 600,000, tipsTime = 1,000,000 + 3,600,000 − 600,000 = 4,000,000, which is 3,000,000
            // ms from now.
            if (remainTime > 0) {
                tipsTime = currentTime + Configurations.PILOT_USE_TIME - remainTime;
            }
            LogUtil.d(LOG_TAG, String.format("enablePilot(): tipsTime=[%d]", tipsTime));
            // pilotImsi is not null here, because result can only be true after the non-empty
            // check above.
            if (!pilotImsi.isEmpty()) {
                fendeVexConsole.setNotificationLimit(pilotImsi, tipsTime > 0 ? tipsTime : 0, 0);
            }
            setEnablingPilotImsi(pilotImsi, slot);
            // Times come from elapsedRealtime, which counts from boot and is not affected by
            // wall-clock changes.
            prefSettings.saveEnablingPilotTime(currentTime);
            // The expiry handed to the console is the enable time plus the full use time.
            fendeVexConsole.updateImsiExpirationTime(pilotImsi, currentTime + Configurations.PILOT_USE_TIME);


            // Any earlier use-time timer is cancelled so that only one limit is ever pending.
            if (pilotTimer != null) {
                pilotTimer.cancel();
            }
            pilotTimer = new Timer();
            // The task fires 30 seconds before the use time ends. It disables the card only if the
            // pilot was confirmed as enabled, and the description "expire" goes into the
            // broadcast.
            pilotTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(getEnabledPilotImsi())) {
                        LogUtil.i(LOG_TAG, "Pilot use time limit timer run");
                        disablePilot(slot, "expire");
                    }
                }
            }, Configurations.PILOT_USE_TIME - 30000);

            // If the pilot is still unconfirmed when FENDEVEX_ENABLED_TIMEOUT runs out, this task
            // disables it.
            scheduleEnablePilotFailedTask(slot, Configurations.FENDEVEX_ENABLED_TIMEOUT);
        }

        return result;
    }

    /**
     * Any pending confirmation task is replaced by a new Timer with the given delay, so calling
     * this again restarts the countdown.
     */
    public void scheduleEnablePilotFailedTask(final int slot, long delay) {
        LogUtil.d(LOG_TAG, String.format("scheduleEnablePilotFailedTask(): delay = %d", delay));
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The pilot was confirmed in time, so there is nothing to undo.
                if (!TextUtils.isEmpty(getEnabledPilotImsi())) {
                    return;
                }

                // Action 106 is broadcast first. disablePilot then sends its own broadcast, with
                // action 107 or 108.
                Intent intent = new Intent("redtea.operator_plan");
                intent.putExtra("card_action", 106);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                disablePilot(slot);
            }
        }, delay);
    }

    public boolean disablePilot(int slot) {
        return disablePilot(slot, "");
    }

    public boolean disablePilot(int slot, @Nullable String desc) {
        if (!ValidationUtil.isValidSlot(slot)) {
            LogUtil.w(LOG_TAG, "disablePilot return false because of slot invalid");
            return false;
        }

        boolean result = false;

        // The console is asked to disable the card only when a pilot is enabling or enabled.
        // Otherwise result stays false and action 108 is broadcast.
        if (isUsingPilot()) {
            result = fendeVexConsole.disableCard(slot) == ResultCode.SUCCESS;
            LogUtil.d(LOG_TAG, String.format("disablePilot() slot[%d] result[%b]", slot, result));
        }

        Intent intent = new Intent("redtea.operator_plan");
        if (result) {
            // The notification limit is cancelled for whichever IMSI is currently set, so this
            // must run before the state is cleared below.
            if (isPilotEnabled()) {
                fendeVexConsole.cancelNotificationLimit(enabledPilotImsi);
            } else {
                fendeVexConsole.cancelNotificationLimit(enablingPilotImsi);
            }
            // This clears both IMSIs, sets the slot to SLOT_NONE (which stops slot monitoring) and
            // cancels pilotTimer.
            setEnabledPilotImsi("", -1);
            if (timer != null) {
                timer.cancel();
            }
            if (pilotTimer != null) {
                pilotTimer.cancel();
            }
            intent.putExtra("card_action", 107);
            if (!TextUtils.isEmpty(desc)) {
                intent.putExtra("description", desc);
            }
        } else {
            intent.putExtra("card_action", 108);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        return result;
    }

    /**
     * Turns off whatever slot is working without clearing the IMSI state or broadcasting. It
     * returns true when no slot is working.
     */
    public boolean forceDisableAll() {
        if (workingSlotId != FendeVexConstant.SLOT_NONE) {
            int result = fendeVexConsole.disableCard(workingSlotId);
            if (result != ResultCode.SUCCESS) {
                return false;
            }
        }

        return true;
    }

    public int getWorkingSlotId() {
        LogUtil.d(LOG_TAG, String.format("getWorkingSlotId: %d", workingSlotId));
        return workingSlotId;
    }

    /**
     * Setting SLOT_NONE also stops the master console's slot monitoring.
     */
    public void setWorkingSlotId(int workingSlotId) {
        LogUtil.d(LOG_TAG, String.format("setWorkingSlotId: %d", workingSlotId));

        this.workingSlotId = workingSlotId;
        if (workingSlotId == FendeVexConstant.SLOT_NONE) {
            RedteaEngine.getInstance().getMasterConsole().stopMonitorSlot();
        }
    }

    public String getEnablingPilotImsi() {
        LogUtil.d(LOG_TAG, String.format("getEnablingPilotImsi: %s", enablingPilotImsi));
        return enablingPilotImsi;
    }

    /**
     * Entering the enabling state clears the enabled IMSI. An empty imsi resets the slot to
     * SLOT_NONE and ignores the given slot.
     */
    public void setEnablingPilotImsi(@NonNull String imsi, int slot) {
        LogUtil.d(LOG_TAG, String.format("setEnablingPilotImsi imsi %s slot %d", imsi, slot));
        enabledPilotImsi = "";
        setEnablingPilotImsiWithPres(imsi);
        if (!TextUtils.isEmpty(imsi)) {
            setWorkingSlotId(slot);
            RedteaEngine.getInstance().getMasterConsole().startMonitorSlot();
        } else {
            setWorkingSlotId(FendeVexConstant.SLOT_NONE);
        }
    }

    /**
     * Updates the field and the stored preference only; it does not touch the slot or the enabled
     * IMSI.
     */
    public void setEnablingPilotImsiWithPres(@NonNull String imsi) {
        enablingPilotImsi = imsi;
        prefSettings.saveEnablingPilotImsi(imsi);
    }

    public String getEnabledPilotImsi() {
        LogUtil.d(LOG_TAG, String.format("getEnabledPilotImsi: %s", enabledPilotImsi));
        return enabledPilotImsi;
    }

    /**
     * Confirms the pilot and clears the enabling IMSI. Whether slot monitoring continues
     * afterwards depends on needRealTimeCheckCardStateAfterEnabled.
     */
    public void setEnabledPilotImsi(@NonNull String imsi, int slot) {
        LogUtil.d(LOG_TAG, String.format("setEnabledPilotImsi imsi %s slot %d", imsi, slot));
        enabledPilotImsi = imsi;
        setEnablingPilotImsiWithPres("");
        if (!TextUtils.isEmpty(imsi)) {
            if (timer != null) {
                timer.cancel();
            }
            setWorkingSlotId(slot);
            if (!Configurations.needRealTimeCheckCardStateAfterEnabled) {
                RedteaEngine.getInstance().getMasterConsole().stopMonitorSlot();
            } else {
                RedteaEngine.getInstance().getMasterConsole().startMonitorSlot();
            }
        } else {
            // Clearing the enabled IMSI cancels the use-time timer. The confirmation timer is left
            // as it is.
            if (pilotTimer != null) {
                pilotTimer.cancel();
            }
            setWorkingSlotId(FendeVexConstant.SLOT_NONE);
        }
    }

    public boolean isUsingPilot() {
        return isPilotEnabling() || isPilotEnabled();
    }

    public boolean isPilotEnabled() {
        return !TextUtils.isEmpty(getEnabledPilotImsi());
    }

    public boolean isPilotEnabling() {
        return !TextUtils.isEmpty(getEnablingPilotImsi());
    }

    public int getPilotRemainTimes() {
        int result = fendeVexConsole.getPilotRemainTimes();
        LogUtil.i(LOG_TAG, String.format("getPilotRemainTimes(): %d", result));
        // A negative count from the console is reported as 0.
        return result < 0 ? 0 : result;
    }

    public boolean resetPilotRemainTimes() {
        LogUtil.i(LOG_TAG, "resetPilotRemainTimes()");
        int result = fendeVexConsole.resetPilotRemainTimes();
        return result == ResultCode.SUCCESS;
    }

    public SetPilotUsageResponse setPilotUsage(@NonNull String imsi) {
        SetPilotUsageResponse result = remoteConsole.setPilotUsage(imsi,
                TimeUtil.currentTimeMillis());

        // A null or unsuccessful response queues a retry task for this IMSI, and the failed
        // response, possibly null, is still returned.
        if (result == null || !result.success) {
            RedteaEngine.getInstance().getTaskProcessor()
                    .addSetPilotUsageTask(imsi, true);
        }

        return result;
    }

    /**
     * Clears local state only: the console is not told to disable the card and nothing is
     * broadcast.
     */
    public void resetPilotState() {
        if (isUsingPilot()) {
            setEnabledPilotImsi("", -1);
        }
    }

}
