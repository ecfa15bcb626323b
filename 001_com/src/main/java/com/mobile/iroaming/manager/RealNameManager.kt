/*
 * Provides two entry points for the real-name flow: a confirmation dialog whose agree button opens
 * RealNameActivity, and a web page opened in CommonWebViewActivity with its address read from
 * string resources. Neither method keeps any state.
 */
package com.mobile.iroaming.manager

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import app.util.DialogButtonColor
import app.util.NetworkUtil
import app.util.ToastUtils
import com.mobile.iroaming.R
import com.mobile.iroaming.activity.CommonWebViewActivity
import com.mobile.iroaming.activity.RealNameActivity
import com.torviria.widget.dialog.f_2
import com.torviria.widget.dialog.g_2
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog

object RealNameManager {
    fun showVoicePlanDialog(activity: Activity) {
        // A finishing or destroyed activity can no longer host a window, so nothing is shown in
        // that case.
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }

        // The agree button starts RealNameActivity from the same activity that shows the dialog.
        val dialog: f_2 = g_2(activity, -2)
            .C(R.string.purchase_voice_plan_tips)
            .S(R.string.purchase_voice_plan_des)
            .z(R.string.agree_and_upload, DialogInterface.OnClickListener { dialog, which ->
                RealNameActivity.start(activity)
            })
            .u(R.string.cancle_btn, null)
            .c()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        DialogButtonColor.setPositiveButtonColor(dialog, BaseLib.getContext().getColor(R.color.common_blue))
    }

    fun jumpToRedTeaService(context: Context) {
        // When offline, the user gets a network-error toast and no page is opened.
        if (!NetworkUtil.isOnline(context)) {
            ToastUtils.showToast(R.string.network_error)
            return
        }
        try {
            val uri = context.getString(R.string.redtea_service_h5_url)
            context.getString(R.string.redtea_service_h5_title)
            val intent = Intent(context, CommonWebViewActivity::class.java)
            intent.putExtra("has_clip_bar", false)
            intent.putExtra("uri", uri)
            intent.putExtra("is_set_full_screen", false)
            // NEW_TASK lets a context that is not an activity, such as the application context,
            // start the page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Any failure, such as a missing resource or activity, is only logged, and the user
            // sees nothing.
            VLog.e("RealNameManager", "jumpToRedTeaService error")
        }
    }
}
