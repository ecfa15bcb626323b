/*
 * Keeps a has-successful-order flag in PrefSettings under one key and uses it, with the network
 * state and current MCC, to decide whether to offer a sync-orders dialog. The dialog's confirm
 * button hands control to the supplied RealOpenPilot, while its cancel button has no listener.
 */
package app.util;

import android.content.DialogInterface;

import app.openplan.RealOpenPilot;
import app.prefs.PrefSettings;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class OrderCheckHelper {

    public static boolean hasSuccessOrder() {
        // Defaults to false when nothing has been stored yet.
        return PrefSettings.getInstance(BaseLib.getContext()).getBooleanFromSp("key_has_success_order", false);
    }

    public static void setHasSuccessOrder(boolean hasOrder) {
        PrefSettings.getInstance(BaseLib.getContext()).putBooleanPref("key_has_success_order", hasOrder);
    }

    public static void showSyncOrderDialog(BaseActivity activity, final RealOpenPilot openPilot) {
        // Checks run in order and each failing one returns early: a dead activity, no recorded
        // successful order, an online device, or a domestic MCC from SlotUtil all suppress the
        // dialog.
        if (!ToastUtils.isActivityAlive(activity)) {
            return;
        }
        // 无成功订单，没有获取数据标志，不用提示
        if (!hasSuccessOrder()) {
            VLog.d("OrderCheckHelper", "do not has flag, do not show dialog");
            return;
        }
        // 联网了，不用提示
        if (NetworkUtil.isOnline(activity)) {
            VLog.d("OrderCheckHelper", "connect net, do not show dialog");
            return;
        }
        String currentMcc = SlotUtil.loadMcc();
        // 中国，不用提示
        if (TelephonyUtil.isDomesticVersion(currentMcc)) {
            VLog.d("OrderCheckHelper", "in china, do not show dialog");
            return;
        }

        // 未联网
        f_2 dialogView = new g_2(activity, DialogInterface.BUTTON_NEGATIVE)
                .C(R.string.sync_order_dialog_title)
                .S(R.string.sync_order_dialog_content)
                .z(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null openPilot the confirm button starts nothing.
                        if (openPilot != null) {
                            openPilot.openPilot();
                        }
                    }
                })
                .u(R.string.cancel, null).c();
        // Touches outside the dialog do not dismiss it.
        dialogView.setCanceledOnTouchOutside(false);
        dialogView.show();
        DialogButtonColor.setPositiveButtonColor(dialogView, BaseLib.getContext().getColor(R.color.common_blue));
    }
}
