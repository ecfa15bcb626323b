/*
 * Decides whether the floating new-user guide entry is shown, and records the user's reactions to
 * it in PrefSettings. shouldShowFloatingGuide reads a click counter and the last click and close
 * timestamps. increaseClickCount, recordClickTime and recordCloseTime write those values, so
 * callers must record each click or close for the throttle to take effect. openGuideWebView starts
 * CommonWebViewActivity with the beginner guide URL and a title.
 */
package com.mobile.iroaming.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mobile.iroaming.R
import com.mobile.iroaming.activity.CommonWebViewActivity
import app.guide.GuideUrls
import app.prefs.PrefSettings
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog

/**
 * 新用户指引管理器
 *
 * 该类负责管理新用户引导相关的功能，包括引导条目的显示逻辑、
 * 用户点击行为的记录以及点击、关闭时间的记录。
 *
 * 主要功能：
 * - 管理引导条目的显示时机和条件判断
 * - 记录用户对引导条目的点击行为
 * - 记录用户点击引导和关闭引导的时间
 * - 打开新用户引导网页
 */
object NewUserGuideManager {

    private const val TAG = "NewUserGuideManager"

    /**
     * 判断是否应该显示引导条目
     *
     * @return true 表示应该显示引导条目，false 表示不显示
     */
    fun shouldShowFloatingGuide(): Boolean {
        // 检查用户点击次数是否未达到阈值
        val clickCount = PrefSettings.getInstance(BaseLib.getContext()).getIntPref("key_new_user_floating_guide_click_count", 0)
        VLog.i(TAG, "click count: $clickCount")
        // After three recorded clicks the guide stays hidden regardless of the stored timestamps.
        if (clickCount >= 3) {
            return false
        }

        // 检查上次点击时间和上次关闭时间是否满足逾期条件
        val currentTime = System.currentTimeMillis()
        val latestClickTime = PrefSettings.getInstance(BaseLib.getContext()).getLongPref(
            "key_new_user_floating_guide_click_time", 0L)
        val latestCloseTime = PrefSettings.getInstance(BaseLib.getContext()).getLongPref(
            "key_new_user_floating_guide_close_time", 0L)
        VLog.i(TAG, "latestClickTime: $latestClickTime, latestCloseTime: $latestCloseTime")
        // Both gaps are in milliseconds: 30 days since the last click and 7 days since the last
        // close. When neither has ever been recorded, both stored times are 0, so each gap equals
        // the full current time and the guide shows.
        return (currentTime - latestClickTime > 2592000000L) &&
                (currentTime - latestCloseTime > 604800000L)
    }

    /**
     * 增加用户点击引导的次数
     *
     * 当用户点击新用户引导条目时调用此方法来增加点击计数。
     */
    fun increaseClickCount() {
        val clickCount = PrefSettings.getInstance(BaseLib.getContext()).getIntPref("key_new_user_floating_guide_click_count", 0)
        // This is a read-increment-write of the stored count, starting from 0 when unset. After
        // three calls, shouldShowFloatingGuide returns false.
        PrefSettings.getInstance(BaseLib.getContext()).putIntPref("key_new_user_floating_guide_click_count", clickCount + 1)
    }

    /**
     * 记录用户点击引导的时间
     *
     * 当用户点击新用户引导条目时调用此方法来记录点击时间戳。
     */
    fun recordClickTime() {
        PrefSettings.getInstance(BaseLib.getContext()).putLongPref("key_new_user_floating_guide_click_time", System.currentTimeMillis())
    }

    /**
     * 记录用户关闭引导的时间
     *
     * 当用户关闭新用户引导条目时调用此方法来记录关闭时间戳。
     */
    fun recordCloseTime() {
        PrefSettings.getInstance(BaseLib.getContext()).putLongPref("key_new_user_floating_guide_close_time", System.currentTimeMillis())
    }

    /**
     * 打开新用户引导网页
     *
     * @param context 上下文对象，用于启动Activity
     */
    fun openGuideWebView(context: Context?) {
        if (context == null) return

        val intent = Intent(context, CommonWebViewActivity::class.java)
        intent.putExtra("uri", GuideUrls.getBeginnerGuideUrl())
        intent.putExtra("extra_title", context.getString(R.string.guide_webview_title))

        // On Android, starting an activity from a non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
