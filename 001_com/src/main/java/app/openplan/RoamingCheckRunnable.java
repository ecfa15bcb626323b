/*
 * Runs two seconds after a successful enable: it clears loading, then tries the follow-up prompts
 * in order and stops at the first one shown. The order is: no free pilot times, a data-roaming
 * conflict on the other SIM slot, then notification permission.
 */
package app.openplan;

import app.prefs.PrefSettings;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

class  RoamingCheckRunnable implements Runnable {

    final EnableSuccessRunnable enableSuccessRunnable;

    RoamingCheckRunnable(EnableSuccessRunnable enableSuccessRunnable) {
        this.enableSuccessRunnable = enableSuccessRunnable;
    }

    @Override
    public void run() {
        enableSuccessRunnable.openPlanListener.dismissLoading();
        try {
            if(!enableSuccessRunnable.openPlanListener
                    .promptNoPilotFreeTimes(enableSuccessRunnable.bean)){
                // A stored slot that is missing or not an integer makes parseInt throw, which
                // skips both remaining prompts.
                String slot = PrefSettings.getInstance(BaseLib.getContext()).getLastSlot(
                        enableSuccessRunnable.bean.getOrderId());
                boolean promptShow = enableSuccessRunnable.openPlanListener
                        .promptDataRoamingConflict(Integer.parseInt(slot));
                if(!promptShow) {
                    enableSuccessRunnable.openPlanListener.
                            promptNotificationPermission();
                }
            }
        }catch(NumberFormatException nfe){
            VLog.e("OpenPlanListener",
                    "checkDataRoamingEnable error " + nfe.getMessage());
        }
    }
}
