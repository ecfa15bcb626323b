/*
 * Runs the pilot enable sequence on a background thread. A fixed list of five interceptor steps is
 * checked in order, stopping at the first step that returns false, and a shared global abort type
 * is polled before each step. startOpenPilot sets the global enabling flags, runs check, reports
 * the outcome to the callback and maps failures to a card-state reset, while its finally block
 * clears the flags and restores Wi-Fi. resetSteps rebuilds the steps and clears active and
 * networkType; it runs on construction and after most outcomes, so the next run starts from new
 * step objects.
 */
package app.openplan;

import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.openplan.CloseCardType;
import com.mobile.iroaming.openplan.OpenPlanException;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

import app.util.OpenCardUtil;
import app.util.OrderUtil;
import app.util.TimeUtil;

public class OpenPilotFlow extends OpenPlanStep {
    /**
     * Read through getActive and handed to every step; setActive changes it and resetSteps puts it
     * back to false.
     */
    private boolean active = false;

    /**
     * No setter exists in this class and resetSteps restores -1, so the pilot run always hands -1
     * to every step.
     */
    private int networkType = -1;

    private List<OpenPlanStep> interceptors = new ArrayList<>();

    public OpenPilotFlow(OpenPlanCallback openPlanCallback) {
        super(openPlanCallback);
        resetSteps();
    }


    /**
     * Runs the steps in list order; the first false from any step ends the loop and becomes the
     * result, so later steps never run. An empty list yields true.
     */
    @Override
    public boolean check(OrderDataBean orderDataBean,boolean active, int networkType) throws OpenPlanException {

        if(interceptors != null && !interceptors.isEmpty()){
            for (int i=0; i<interceptors.size(); i++) {

                // The abort type is global state changed outside this loop; polling it before each
                // step lets an abort stop the run between steps by throwing 300018, which
                // startOpenPilot handles apart from other errors.
                if (OpenCardUtil.getEnableCardAbortType() != CardEnableAbort.NO){
                    throw new OpenPlanException(300018,"enable abort");
                }

                OpenPlanStep openPlanStep = interceptors.get(i);

                VLog.i("OpenPilot","intercept:" + openPlanStep.getClass().getSimpleName());

                boolean result = openPlanStep.check(orderDataBean,active,networkType);

                if (!result){
                    return false;
                }
            }
        }

        return true;
    }

    public int getNetworkType(){
        return networkType;
    }

    public boolean getActive(){
        return active;
    }

    public void startOpenPilot() {
        VLog.i("OpenPilot","OpenPilot open");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean result = false;

                    try {

                        // Clears any leftover abort type before marking enabling; otherwise a
                        // stale abort would make check throw before the first step.
                        OpenCardUtil.setPilotEnableOrder(false);
                        OpenCardUtil.setEnableCardAbortType(CardEnableAbort.NO);
                        OpenCardUtil.setCardEnabling(true);

                        VLog.i("OpenPilot","openPilot Start:" + TimeUtil.getNetworkTime());

                        // Called with null order data, so the pilot steps receive no order.
                        result = OpenPilotFlow.this.check(null,getActive(), getNetworkType());

                        VLog.i("OpenPilot","openPilot End:" + TimeUtil.getNetworkTime() + " " + result);

                        if(result){

                            callback.onEnabled(null);

                            // Rebuilding after success gives the next run fresh step objects.
                            resetSteps();
                        }
                        else{
                            callback.onFailed(null,new OpenPlanException(300008,"check failure"));

                            // A false result closes the card with the pre-register network failure
                            // type before the steps are rebuilt.
                            OrderUtil.resetCardState(CloseCardType.PRE_REGISTER_NETWORK_FAIL);

                            resetSteps();
                        }

                    } catch (OpenPlanException e) {

                        VLog.e("OpenPilot","openCard error,",e);

                        if (e.getErrorCode() == 300018){

                            // Only a user abort resets card state and steps; any other abort type
                            // is reported but leaves both as they are.
                            if (OpenCardUtil.getEnableCardAbortType() == CardEnableAbort.USER) {

                                OrderUtil.resetCardState(CloseCardType.USER_ABORT_ENABLE);

                                resetSteps();
                            }

                            if (callback != null){

                                // The abort type is read here, before the finally block sets it
                                // back to NO, so the callback receives the real type.
                                callback.onAborted(null,OpenCardUtil.getEnableCardAbortType());

                            }

                            return;
                        }

                        // Error 300003 skips both the card reset and resetSteps and only reaches
                        // onFailed.
                        if (300003 != e.getErrorCode()){

                            CloseCardType closeCardType = CloseCardType.PRE_VIVO_SEVER_FAIL;
                            // For example, 300017 closes with the Wi-Fi close failure type, while
                            // 300016 keeps the default type set above.
                            if (300017 == e.getErrorCode()){
                                closeCardType = CloseCardType.WIFI_CLOSE_FAIL;
                            }

                            // Codes 300014 and 300004 keep the card state but still rebuild the
                            // steps.
                            if (300014 == e.getErrorCode() || 300004 == e.getErrorCode()){
                            }
                            else{
                                OrderUtil.resetCardState(closeCardType);
                            }

                            resetSteps();
                        }

                        if (callback != null){

                            callback.onFailed(null,e);

                        }

                        return;

                    }
                } finally {

                    // Runs after every return above, so the enabling flags are cleared and Wi-Fi
                    // restored whether the run succeeded, failed or aborted.
                    OpenCardUtil.setPilotEnableOrder(false);
                    OpenCardUtil.setEnableCardAbortType(CardEnableAbort.NO);
                    OpenCardUtil.setCardEnabling(false);
                    OpenCardUtil.restoreWifiIfNeeded(BaseLib.getContext());

                }
            }
        }).start();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The list order is the run order: the slot and reset checks come first, and the pilot enable
     * and network check steps come last.
     */
    public void resetSteps(){

        active = false;
        networkType = -1;

        interceptors.clear();
        interceptors.add(new AirplaneModeInterceptor(callback));
        interceptors.add(new SimSlotStatusInterceptor(callback));
        interceptors.add(new CoreResetInterceptor(callback));
        interceptors.add(new EnablePilotInterceptor(callback));
        interceptors.add(new PilotNetCheckInterceptor(callback));
    }
}
