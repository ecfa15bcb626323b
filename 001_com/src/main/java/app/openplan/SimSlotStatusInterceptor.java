/*
 * Gate in the plan-opening steps that checks SIM slot availability before a plan continues. It
 * waits for the FendeVexManager service, reports the pilot card status, and records whether the
 * pilot should enable a free order. It then returns true unless no empty slot is found, no free
 * slot id was passed and no default slot is set; in that case it throws.
 */
package app.openplan;

import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.manager.DefaultSlotManager;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.openplan.OpenPlanException;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.prefs.PrefSettings;
import app.fendevex.FendeVexManager;
import app.util.OpenCardUtil;
import app.util.SlotUtil;
import app.util.ValidationUtil;

public class SimSlotStatusInterceptor extends OpenPlanStep {

    public SimSlotStatusInterceptor(final OpenPlanCallback orderCallback) {
        super(orderCallback);
    }


    @Override
    public boolean check(OrderDataBean orderData, boolean idleSlot, int freeSlotId)
            throws OpenPlanException {
        FendeVexManager manager = FendeVexManager.getInstance(true);
        // Runs before every other call on the manager, so the slot and enabling-order reads below
        // only happen after it returns.
        manager.waitServiceReady();
		
		// report the card status
        if(orderData!=null){
            // With order data, the status carries the manager's getSlotIS value for that order,
            // flag "false" and the order id.
            OrderDataReportManager.getInstance().reportPilotCardStatus("2",String.valueOf(freeSlotId),manager.getSlotIS(orderData.getOrderId()),"false",orderData.getOrderId());
        }else{
            // Without order data, it falls back to the pilot IMSI stored in preferences, flag
            // "true" and an empty order id.
            OrderDataReportManager.getInstance().reportPilotCardStatus("2",String.valueOf(freeSlotId),
                    PrefSettings.getInstance(BaseLib.getContext()).getPilotImsi(), "true", "");
        }

        String enableing_orderId = manager.getEnablingOrderId();
        int slotid = SlotUtil.getWorkingSlotId();
        // The flag is true only when no valid order id is currently being enabled and the working
        // slot id passes the slot check.
        OpenCardUtil.setPilotToEnableFreeOrder(!ValidationUtil.isValidOrderId(enableing_orderId) && ValidationUtil.isValidSlot(slotid));
		
        // Both values must be -1 for the failure path to be taken. For example, with freeSlotId
        // -1, no empty slot and a default slot of 1, the step still returns true; with a default
        // of -1 it throws error 300004.
        if (SlotUtil.getEmptySlot() == -1 && freeSlotId == -1) {
            // no empty slot and no free slot id given
            if (ValidationUtil.isValidSlot(freeSlotId) || DefaultSlotManager.INSTANCE
                    .getDefaultSlotId() >= 0) {
                return true;
            }
            throw new OpenPlanException(300004, "no idle slot");
        }
        VLog.i("SimSlotStatusInterceptor", "has idle slotId");

        return true;
    }
}
