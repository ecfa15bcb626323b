/*
 * Shows the trial ("pilot") dialogs and checks whether a saved plan still matches the freshly
 * loaded location data. enablePilotSucc sets a shared static flag and starts device registration
 * or a location reload. checkLocationAndPlan clears that flag and compares the plan stored through
 * setOldPlan with the controller's current data. So setOldPlan must be called before
 * checkLocationAndPlan. Every dialog method first checks that the Activity is neither finishing
 * nor destroyed. Each dialog is non-cancelable, so it closes only through its buttons.
 */
package com.mobile.iroaming.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.R;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.PlanModel;

public class PilotUIUtil {

    private static final String LOG_TAG = "PilotUIUtil";

    // 固定值，表示location没找到
    public static final int LOCATION_NOT_FOUND = 1;

    // 固定值，表示plan没找到
    public static final int PLAN_NOT_FOUND = 2;

    // 固定值，表示plan已变化
    public static final int PLAN_CHANGED = 3;

    // 固定值，表示location和plan都找到了, 且相同
    public static final int PLAN_NO_CHANGE = 4;

    // 记录启用试用后是否需要检查location和plan
    private static boolean needCheckLocationAndPlan = false;

    // 保存旧套餐
    private static PlanModel oldPlan;

    /**
     * Set to true by enablePilotSucc and back to false only by checkLocationAndPlan, so callers
     * can poll it to decide whether the comparison is still pending.
     */
    public static boolean needCheckLocationAndPlan() {
        return needCheckLocationAndPlan;
    }

    public static PlanModel getOldPlan() {
        return oldPlan;
    }

    public static void setOldPlan(PlanModel plan) {
        PilotUIUtil.oldPlan = plan;
    }

    /**
     * Raises the check flag before starting any remote work, so the flag is already set when that
     * work completes. An unregistered device is registered; otherwise only the locations are
     * reloaded.
     */
    public static void enablePilotSucc() {
        needCheckLocationAndPlan = true;
        if (!Global.getRegisterController().hasRegistered()) {
            Global.registerDevice(true);
        } else {
            Global.loadLocations(true);
        }
    }

    /**
     * 检查locations和plan是不是最新的
     *
     * @return LOCATION_NOT_FOUND, PLAN_NOT_FOUND, PLAN_CHANGED 或 PLAN_NO_CHANGE
     */
    public static int checkLocationAndPlan() {
        // The flag is cleared first, so the check counts as done even if the lookups below return
        // early.
        needCheckLocationAndPlan = false;
        // Precondition: setOldPlan must have stored a non-null plan, or this line throws a
        // NullPointerException.
        int oldLocationId = oldPlan.getLocationId();
        LogUtil.d(LOG_TAG, String.format("check oldLocation %d oldPlan %d", oldLocationId, oldPlan.getId()));
        // The location is checked before the plan. A missing location gives LOCATION_NOT_FOUND
        // without looking up the plan at all.
        LocationModel newLocation = Global.getLocationController().findLocationById(oldLocationId);
        if (newLocation != null) {
            PlanModel newPlan = Global.getLocationController().findPlanByIdInLocation(newLocation, oldPlan.getId());
            if (newPlan == null) {
                return PLAN_NOT_FOUND;
            }
            // Plans are compared by their toString text. Any field that shows up in that text and
            // differs, such as a price, gives PLAN_CHANGED even when the ids match.
            if (!newPlan.toString().equals(oldPlan.toString())) {
                return PLAN_CHANGED;
            }
            return PLAN_NO_CHANGE;
        }
        return LOCATION_NOT_FOUND;
    }

    public static void showNoPilotForPromotionPlanDialog(final Activity context) {
        // Showing a dialog on a finishing or destroyed Activity fails with a window token error,
        // so in that case nothing is shown.
        if (!context.isFinishing() && !context.isDestroyed()) {
            AlertDialog.Builder ab = new AlertDialog.Builder(context, Utils.getVivoThemeResId())
                    .setMessage(R.string.msg_dialog_no_pilot_for_promotion_plan)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, null);
            ab.show();
        }
    }

    public static void showEnablePilotDialog(final Activity context) {
        if (!context.isFinishing() && !context.isDestroyed()) {
            AlertDialog.Builder ab = new AlertDialog.Builder(context, Utils.getVivoThemeResId())
                    .setTitle(R.string.title_diag_enable_pilot)
                    .setMessage(R.string.msg_diag_enable_pilot)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        // Remaining trial uses are checked at click time rather than when the
                        // dialog is built. A count that changed while the dialog was open is still
                        // respected.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (FendeVexUtil.hasPilotRemainTimes()) {
                                FendeVexUtil.selectSlotAndEnablePilot(context);
                            } else {
                                showNoPilotRemainTimesDialog(context);
                            }
                        }
                    });
            ab.show();
        }
    }

    public static void showDialogForLocationNotFound(final Activity context) {
        if (!context.isFinishing() && !context.isDestroyed()) {
            AlertDialog.Builder ab = new AlertDialog.Builder(context, Utils.getVivoThemeResId())
                    .setMessage(R.string.msg_dialog_location_not_found)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        // The only exit from this non-cancelable dialog sends the user back to the
                        // home screen, because the old plan's location no longer exists.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JumpUtil.jump2HomeFragment(context);
                        }
                    });
            ab.show();
        }
    }


    public static void showDialogForPlanNotFound(final Activity context) {
        if (!context.isFinishing() && !context.isDestroyed()) {
            AlertDialog.Builder ab = new AlertDialog.Builder(context, Utils.getVivoThemeResId())
                    .setMessage(R.string.msg_dialog_plan_not_found)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, null);
            ab.show();
        }
    }

    public static void showDialogForLocationOrPlanUpdated(final Activity context) {
        if (!context.isFinishing() && !context.isDestroyed()) {
            AlertDialog.Builder ab = new AlertDialog.Builder(context, Utils.getVivoThemeResId())
                    .setMessage(R.string.msg_dialog_location_plan_updated)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, null);
            ab.show();
        }
    }

    /**
     * Reached only from the OK button of showEnablePilotDialog, when no trial uses remain.
     */
    private static void showNoPilotRemainTimesDialog(final Activity context) {
        if (!context.isFinishing() && !context.isDestroyed()) {
            AlertDialog.Builder ab = new AlertDialog.Builder(context, Utils.getVivoThemeResId())
                    .setTitle(R.string.title_diag_no_pilot_remain_times)
                    .setMessage(R.string.msg_diag_no_pilot_remain_times)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, null);
            ab.show();
        }
    }
}
