/*
 * Drives enabling of an order's plan. startOpenPlan picks a slot, records global enabling state
 * and, on a background thread, runs six interceptor steps in order, stopping at the first false or
 * at an abort polled before each step. Outcomes go to the callback, and failures map error codes
 * to a card-state reset type. recheckResult re-runs the current steps for an order that
 * FendeVexManager reports as enabling, then leaves only the network check step in the list. The
 * active and networkType fields go to every step and are cleared whenever the list is rebuilt.
 */
package app.openplan;

import android.text.TextUtils;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.manager.DefaultSlotManager;
import com.mobile.iroaming.manager.PlanNetCheckManager;
import com.mobile.iroaming.openplan.AutoEnableType;
import com.mobile.iroaming.openplan.CloseCardType;
import com.mobile.iroaming.openplan.OpenPlanException;
import com.mobile.iroaming.service.EnablingPlanForegroundService;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import event.EnableEvent;
import app.prefs.PrefSettings;
import app.fendevex.FendeVexManager;
import app.util.AppExecutors;
import app.util.CosHelper;
import app.util.NetworkRejectCauseUtil;
import app.util.NetworkUtil;
import app.util.OpenCardUtil;
import app.util.OrderUtil;
import app.util.ScreenTimeTracker;
import app.util.SharedPrefUtils;
import app.util.SlotUtil;
import app.util.TelephonyUtil;
import app.util.TimeUtil;
import app.util.ValidationUtil;
import notification.NotificationHelper;

public class OpenPlanFlow extends OpenPlanStep {

    /**
     * Handed to every step by both run methods; cleared by resetSteps and resetToFinalStep.
     */
    private boolean active = false;

    /**
     * Holds a slot id in practice: both run methods store the chosen slot here through
     * setNetworkType before calling check.
     */
    private int networkType = -1;

    private List<OpenPlanStep> interceptors = new ArrayList<>();

    public OpenPlanFlow(OpenPlanCallback openPlanCallback) {
        super(openPlanCallback);
        resetSteps();
    }


    /**
     * Steps run in list order and the first false is returned at once; an empty list yields true.
     */
    @Override
    public boolean check(OrderDataBean orderDataBean,boolean active, int networkType) throws OpenPlanException {

        if(interceptors != null && !interceptors.isEmpty()){
            for (int i=0; i<interceptors.size(); i++) {

                // Abort requests arrive through the global abort type, so it is polled before each
                // step and turned into error 300018.
                if (OpenCardUtil.getEnableCardAbortType() != CardEnableAbort.NO){
                    throw new OpenPlanException(300018,"enable abort");
                }

                OpenPlanStep openPlanStep = interceptors.get(i);

                VLog.i("OpenPlan","intercept:" + openPlanStep.getClass().getSimpleName());

                boolean result = openPlanStep.check(orderDataBean,active,networkType);

                if (!result){
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Passes the flag to every current step as well as this flow; steps created by a later rebuild
     * start with the flag false.
     */
    @Override
    public void setAborted(boolean aborted) {
        super.setAborted(aborted);

        if(interceptors != null && !interceptors.isEmpty()){
            for (int i=0; i<interceptors.size(); i++) {

                OpenPlanStep openPlanStep = interceptors.get(i);

                VLog.i("OpenPlan","setAbort:" + openPlanStep.getClass().getSimpleName());

                openPlanStep.setAborted(aborted);
            }
        }
    }

    public int getNetworkType(){
        return networkType;
    }

    public boolean getActive(){
        return active;
    }

    /**
     * phoneId is the slot to fall back on when the working slot is not valid.
     */
    public void startOpenPlan(OrderDataBean orderDataBean,AutoEnableType autoEnableType,int phoneId) {

        if (autoEnableType != null){
            VLog.i("OpenPlan","openPlan open: " + autoEnableType.getType());
        }

        CosHelper.INSTANCE.stopRealOpenPlan();

        // Started before the worker thread; the worker's finally block stops it.
        EnablingPlanForegroundService.start(orderDataBean);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean result = false;

                    try {

                        // The abort type is reset to NO before the enabling flag is set, so a
                        // leftover abort cannot fail the first step.
                        OpenCardUtil.setPilotEnableOrder(false);
                        OpenCardUtil.setEnableCardAbortType(CardEnableAbort.NO);
                        OpenCardUtil.setCardEnabling(true);
                        // The order id is also saved as the last enabled order and an EnableEvent
                        // is posted before any step runs.
                        OpenCardUtil.setEnablingOrderId(orderDataBean.getOrderId());

                        SharedPrefUtils.putString(BaseLib.getContext(), "sp_last_enabled_order_id", orderDataBean.getOrderId());

                        EventBus.getDefault().post(new EnableEvent());

                        // This network time is stored in PlanNetCheckManager as the start of the
                        // attempt.
                        long openPlanTime = TimeUtil.getNetworkTime();

                        PlanNetCheckManager.INSTANCE.setOpenPlanTime(openPlanTime);

                        VLog.i("OpenPlan","openPlan Start:" + openPlanTime);

                        int slotId;

                        // The slot comes from the working slot, then phoneId, then the default
                        // slot. For example, with an invalid working slot and phoneId 1, slot 1 is
                        // used.
                        if (ValidationUtil.isValidSlot(SlotUtil.getWorkingSlotId())) {
                            slotId = SlotUtil.getWorkingSlotId();
                        } else if (ValidationUtil.isValidSlot(phoneId)) {
                            slotId = phoneId;
                        } else {
                            slotId = DefaultSlotManager.INSTANCE.getDefaultSlotId();
                        }

                        // An active card in the chosen slot that is not a virtual SIM is recorded,
                        // by slot and display name, as taken by the virtual SIM; otherwise the
                        // record is cleared to -1 and an empty name.
                        if (TelephonyUtil.isCardActive(slotId) && !TelephonyUtil.isVsimEnabled(slotId)) {
                            PrefSettings.getInstance(BaseLib.getContext()).setPhysicalSimCardSlotIdTakenByVirtualSim(slotId);
                            PrefSettings.getInstance(BaseLib.getContext()).setPhysicalSimCardNameTakenByVirtualSim(SlotUtil.getSlotDisplayName(slotId));
                        }
                        else{
                            PrefSettings.getInstance(BaseLib.getContext()).setPhysicalSimCardSlotIdTakenByVirtualSim(-1);
                            PrefSettings.getInstance(BaseLib.getContext()).setPhysicalSimCardNameTakenByVirtualSim("");
                        }

                        // The slot id goes into the networkType field and from there to every
                        // step.
                        setNetworkType(slotId);

                        result = OpenPlanFlow.this.check(orderDataBean,getActive(), getNetworkType());

                        VLog.i("OpenPlan","openPlan End:" + TimeUtil.getNetworkTime() + " " + result);

                        if(result){

                            // On success the order is saved as the enabled, net-connected order
                            // before the callback, and then the full step list is rebuilt.
                            PrefSettings.getInstance(BaseLib.getContext()).setEnabledNetConnectedOrderId(orderDataBean.getOrderId());

                            callback.onEnabled(orderDataBean);

                            resetSteps();
                        }
                        else{

                            // Connectivity is sampled before resetCardState runs, and it goes into
                            // the failure exception with reject cause details looked up by the
                            // order's PLMN set.
                            boolean isOnline = NetworkUtil.isOnline(BaseLib.getContext());
                            OrderUtil.resetCardState(CloseCardType.REGISTER_NETWORK_FAIL);
                            resetSteps();
                            callback.onFailed(orderDataBean,new OpenPlanException(300008,"check failure",isOnline,NetworkRejectCauseUtil.findRejectCauseInfo(OrderUtil.getPlmnSet(orderDataBean.getOrderId())),NetworkRejectCauseUtil.getRejectCauses()));
                            // The auto-enable failure notification goes out for any type other
                            // than AUTO_NOT, null included.
                            if (AutoEnableType.AUTO_NOT != autoEnableType) {
                                NotificationHelper.sendAutoEnableOrderFailedNotification(autoEnableType);
                            }
                        }

                    } catch (OpenPlanException e) {

                        VLog.e("OpenPlan","openCard error,",e);

                        if (e.getErrorCode() == 300018){

                            // Only a user abort closes the card and rebuilds the steps; other
                            // abort types are only reported, with the type read before the finally
                            // block resets it to NO.
                            if (OpenCardUtil.getEnableCardAbortType() == CardEnableAbort.USER) {

                                OrderUtil.resetCardState(CloseCardType.USER_ABORT_ENABLE);

                                resetSteps();
                            }

                            if (callback != null){

                                callback.onAborted(orderDataBean,OpenCardUtil.getEnableCardAbortType());

                            }

                            return;
                        }

                        // Apart from 300003, which only reports, each error maps to a close type:
                        // 300016 to order expired, 300017 to Wi-Fi close failure and 300019 to the
                        // server failure type; other codes leave it null.
                        if (300003 != e.getErrorCode()){

                            CloseCardType closeCardType = null;
                            switch (e.getErrorCode()) {
                                case 300016:
                                    closeCardType = CloseCardType.ORDER_EXPIRED;
                                    break;
                                case 300019:
                                    closeCardType = CloseCardType.VIVO_SEVER_FAIL;
                                    break;
                                case 300017:
                                    closeCardType = CloseCardType.WIFI_CLOSE_FAIL;
                                    break;
                            }

                            // 300014 and 300004 keep the card state, yet the steps are still
                            // rebuilt below.
                            if (300014 != e.getErrorCode() && 300004 != e.getErrorCode()){
                                OrderUtil.resetCardState(closeCardType);
                            }

                            resetSteps();
                        }

                        // The failure callback and the auto-enable notification both depend on a
                        // callback being set.
                        if (callback != null){

                            callback.onFailed(orderDataBean,e);

                            if (AutoEnableType.AUTO_NOT != autoEnableType) {
                                NotificationHelper.sendAutoEnableOrderFailedNotification(autoEnableType);
                            }
                        }

                        return;

                    }
                } finally {

                    // Runs after every return in the try and catch and undoes what the start of
                    // the run set up: the flags, the enabling order id, the foreground service and
                    // Wi-Fi.
                    OpenCardUtil.setPilotEnableOrder(false);
                    OpenCardUtil.setEnableCardAbortType(CardEnableAbort.NO);
                    OpenCardUtil.setCardEnabling(false);
                    OpenCardUtil.setEnablingOrderId("");

                    EnablingPlanForegroundService.stop();

                    ScreenTimeTracker.getInstance(BaseLib.getContext()).stopTrack(orderDataBean.getOrderId());

                    OpenCardUtil.restoreWifiIfNeeded(BaseLib.getContext());

                    CosHelper.INSTANCE.notifyAppKeepAliveAsync("11",orderDataBean.getOrderId());

                    // Service-state unregistration is posted to the main thread instead of running
                    // on this worker.
                    AppExecutors.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            NetworkRejectCauseUtil.unregisterServiceState();
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Checks an order that is already enabling, without restarting the enable. A null order makes
     * the thread return before the try, so even the finally block is skipped.
     */
    public void recheckResult(OrderDataBean orderDataBean,AutoEnableType autoEnableType){

        VLog.i("OpenPlan","recheckOpenPlanResult");

        if (autoEnableType != null){
            VLog.i("OpenPlan","recheckOpenPlanResult open: " + autoEnableType.getType());
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                if(orderDataBean == null){
                    VLog.e("OpenPlan","orderDataBean is null, return");
                    return;
                }

                boolean result = false;

                FendeVexManager fendeVexManager = FendeVexManager.getInstance(true);
                // Waits for the FendeVexManager service, since the enabling order id below comes
                // from it.
                fendeVexManager.waitServiceReady();

                try {

                    // Unlike startOpenPlan, this leaves the card-enabling flag, the enabling order
                    // id and the foreground service untouched; only the abort type is cleared.
                    OpenCardUtil.setEnableCardAbortType(CardEnableAbort.NO);

                    String enablingOrderId = fendeVexManager.getEnablingOrderId();

                    VLog.i("OpenPlan","recheckOpenPlanResult Start:" + TimeUtil.getNetworkTime());

                    int slotId = SlotUtil.getWorkingSlotId();

                    // Proceeds only when the manager's enabling order matches this order and the
                    // working slot is valid; otherwise it returns with no callback, though the
                    // finally block still runs.
                    if (!TextUtils.isEmpty(enablingOrderId) && TextUtils.equals(enablingOrderId,orderDataBean.getOrderId())&&ValidationUtil.isValidSlot(slotId)) {

                        setNetworkType(slotId);

                        result = OpenPlanFlow.this.check(orderDataBean,getActive(), getNetworkType());

                        VLog.i("OpenPlan","recheckOpenPlanResult End:" + TimeUtil.getNetworkTime() + " " + result);

                        if(result){

                            PrefSettings.getInstance(BaseLib.getContext()).setEnabledNetConnectedOrderId(orderDataBean.getOrderId());

                            callback.onEnabled(orderDataBean);

                            // After any outcome the list keeps only the network check step, so
                            // later calls on this flow run just that step until resetSteps runs
                            // again.
                            resetToFinalStep();
                        }
                        else{

                            boolean isOnline = NetworkUtil.isOnline(BaseLib.getContext());

                            // The enabling order id is read again here, so the card is closed only
                            // if this order is still the one being enabled.
                            if(TextUtils.equals(fendeVexManager.getEnablingOrderId(),orderDataBean.getOrderId())){
                                OrderUtil.resetCardState(CloseCardType.REGISTER_NETWORK_FAIL);
                            }

                            resetToFinalStep();
                            callback.onFailed(orderDataBean,new OpenPlanException(300008,"check failure",isOnline,NetworkRejectCauseUtil.findRejectCauseInfo(OrderUtil.getPlmnSet(orderDataBean.getOrderId())),NetworkRejectCauseUtil.getRejectCauses()));
                            // Recheck failures always notify with the order's combo name; there is
                            // no auto-enable type check.
                            NotificationHelper.sendEnableFailOrderNotification(BaseLib.getContext().getString(R.string.notification_enable_failed,orderDataBean.getComboName()));
                        }
                    }
                    else{
                        return;
                    }

                } catch (OpenPlanException e) {

                    VLog.e("OpenPlan","recheckOpenPlanResult error,",e);

                    // Read once after the failure and used to guard every card reset in this
                    // handler.
                    String enablingOrderId = fendeVexManager.getEnablingOrderId();

                    if (e.getErrorCode() == 300018){

                        // A user abort closes the card only if this order is still enabling, but
                        // it trims the steps in either case.
                        if (OpenCardUtil.getEnableCardAbortType() == CardEnableAbort.USER) {

                            if(TextUtils.equals(enablingOrderId,orderDataBean.getOrderId())){
                                OrderUtil.resetCardState(CloseCardType.USER_ABORT_ENABLE);
                            }

                            resetToFinalStep();
                        }

                        if (callback != null){

                            callback.onAborted(orderDataBean,OpenCardUtil.getEnableCardAbortType());

                        }

                        return;
                    }

                    if (300003 != e.getErrorCode()){

                        CloseCardType closeCardType = null;
                        switch (e.getErrorCode()) {
                            case 300016:
                                closeCardType = CloseCardType.ORDER_EXPIRED;
                                break;
                            case 300019:
                                closeCardType = CloseCardType.VIVO_SEVER_FAIL;
                                break;
                            case 300017:
                                closeCardType = CloseCardType.WIFI_CLOSE_FAIL;
                                break;
                        }

                        // As in startOpenPlan, 300014 and 300004 skip the card reset but still
                        // trim the steps.
                        if (300014 == e.getErrorCode() || 300004 == e.getErrorCode()){
                        }
                        else{
                            if(TextUtils.equals(enablingOrderId,orderDataBean.getOrderId())){
                                OrderUtil.resetCardState(closeCardType);
                            }
                        }

                        resetToFinalStep();
                    }

                    if (callback != null){

                        callback.onFailed(orderDataBean,e);

                        NotificationHelper.sendEnableFailOrderNotification(BaseLib.getContext().getString(R.string.notification_enable_failed,orderDataBean.getComboName()));
                    }

                    return;

                } finally {

                    // Clears the abort type and restores Wi-Fi as startOpenPlan does, but leaves
                    // the enabling flags alone.
                    OpenCardUtil.setEnableCardAbortType(CardEnableAbort.NO);

                    ScreenTimeTracker.getInstance(BaseLib.getContext()).stopTrack(orderDataBean.getOrderId());

                    OpenCardUtil.restoreWifiIfNeeded(BaseLib.getContext());

                    CosHelper.INSTANCE.notifyAppKeepAliveAsync("11",orderDataBean.getOrderId());

                    AppExecutors.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            NetworkRejectCauseUtil.unregisterServiceState();
                        }
                    });

                }
            }
        }).start();

    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setNetworkType(int networkType){
        this.networkType = networkType;
    }

    /**
     * Creates fresh step instances each time, so state such as each step's aborted flag starts
     * over. The list order is the run order, ending with the enable and network check steps.
     */
    private void resetSteps(){

        active = false;
        networkType = -1;

        interceptors.clear();
        interceptors.add(new AirplaneModeInterceptor(callback));
        interceptors.add(new SimSlotStatusInterceptor(callback));
        interceptors.add(new CoreResetInterceptor(callback));
        interceptors.add(new ImsiCheckInterceptor(callback));
        interceptors.add(new EnablePlanInterceptor(callback));
        interceptors.add(new NetworkCheckInterceptor(callback));
    }

    /**
     * Public, unlike resetSteps; it leaves the network check as the only step and runs after each
     * recheck outcome.
     */
    public void resetToFinalStep(){

        active = false;
        networkType = -1;

        interceptors.clear();
        interceptors.add(new NetworkCheckInterceptor(callback));
    }

}
