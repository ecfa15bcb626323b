/*
 * Shows a screen with one switch that turns personalized recommendations on or off. Its state
 * lives under the preference key "sp_personal_recommend_switch", which defaults to true. Each
 * change is written there and announced with a PersonalRecommendChangedEvent on the default
 * EventBus. Scrolling drives the toolbar's blur or divider alpha through ScrollBlurHelper.
 * onCreate must inflate the layout and run initViews before setupToolbar and setupScrollBlur,
 * because those two use the views it finds.
 */
package com.mobile.iroaming.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout

import event.PersonalRecommendChangedEvent

import com.mobile.iroaming.BaseActivity
import com.mobile.iroaming.R
import com.mobile.iroaming.widget.IroamingSwitchButton
import com.mobile.iroaming.widget.IroamingToolBar
import com.mobile.iroaming.widget.SafeScrollView
import com.torviria.widget.components.switches.VMoveBoolButton
import com.torviria.widget.dialog.g_2
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog

import scroll.AlphaAdjustable
import scroll.ScrollBlurHelper

import org.greenrobot.eventbus.EventBus

import app.util.DialogButtonColor
import app.util.SharedPrefUtils

class PersonalizedRecommendActivity : BaseActivity() {
    private var toolbar: IroamingToolBar? = null
    private var scrollView: SafeScrollView? = null
    private var contentLayout: LinearLayout? = null
    private var personalRecommendSwitch: IroamingSwitchButton? = null

    companion object {
        /**
         * A null context is ignored. A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, since
         * Android will not start an activity from such a context without it.
         */
        fun launch(context: Context?) {
            if (context == null) return
            val intent = Intent(context, PersonalizedRecommendActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }


    /**
     * Ties the toolbar's look to the scroll position. On each scroll event, the scroll view, the
     * top inset and the toolbar go to updateBlur, which reports an alpha back through
     * calculatedListener.
     */
    private fun setupScrollBlur() {
        // Push the content below the toolbar once it has been measured
        window?.decorView?.post {
            contentLayout?.let { layout ->
                toolbar?.let { bar ->
                    layout.setPadding(
                        layout.paddingStart,
                        bar.measuredHeight + topInset,
                        layout.paddingEnd,
                        layout.paddingBottom
                    )
                }
            }
        }

        val scrollBlur = ScrollBlurHelper()
        val calculatedListener = object : AlphaAdjustable {
            override fun onSecondaryAlphaChanged(alpha: Float) {}
            // When the toolbar's blur succeeded, the alpha fades the blur; otherwise it fades the
            // title divider, so only one effect follows the scroll.
            override fun onAlphaChanged(alpha: Float) {
                toolbar?.let {
                    if (it.isBlurSuccess()) {
                        it.setVToolbarBlureAlpha(alpha)
                    } else {
                        it.setTitleDividerAlpha(alpha)
                    }
                }
            }
        }
        scrollView?.setOnScrollViewListener { _, _, _, _, _ ->
            scrollView?.let { sv ->
                scrollBlur.updateBlur(
                    sv,
                    topInset,
                    0,
                    toolbar,
                    null,
                    calculatedListener
                )
            }
        }
    }

    private fun setupToolbar() {
        // Blur and divider alphas both start at 0, so the toolbar looks flat until the first
        // scroll updates them. bringToFront keeps it drawn above the padded scroll content.
        toolbar?.apply {
            bringToFront()
            setTitleDividerVisibility(true)
            setVToolbarBlureAlpha(0f)
            setTitleDividerAlpha(0f)
            setNavigationIcon(3859)
            setNavigationContentDescription(getString(R.string.common_talkback_back_to_pre_page))
            title = BaseLib.getContext().getString(R.string.personalized_recommend)
            setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            setNavigationOnClickListener {
                // The isFinishing check skips finish when the activity is already closing.
                if (!isFinishing) finish()
            }
        }
    }

    private fun initViews() {
        toolbar = findViewById(R.id.title_layout)
        scrollView = findViewById(R.id.scroll_view)
        contentLayout = findViewById(R.id.ll_content)
        personalRecommendSwitch = findViewById(R.id.switch_personal_recommend)

        // A missing preference counts as on. When the switch is off, setNotWait(true) is applied,
        // the same state showCloseDialog leaves after turning it off.
        val isChecked =
            SharedPrefUtils.getBoolean(this, "sp_personal_recommend_switch", true)
        personalRecommendSwitch?.let {
            it.setChecked(isChecked)
            it.setNotWait(!isChecked)
        }
        VLog.i("PersonalizedRecommendActivity", "isChecked:$isChecked")

        // The switch's wait callback is what opens the close confirmation dialog.
        personalRecommendSwitch?.setOnWaitListener(object : VMoveBoolButton.o_2 {
            override fun a(button: VMoveBoolButton) {
                showCloseDialog()
            }
        })

        // Every checked change is stored and broadcast. Turning the switch on also resets
        // setNotWait to false, the opposite of what the dialog sets when it turns the switch off.
        personalRecommendSwitch?.setCompatCheckedChangedListener { _, isCheck ->
            if (isCheck) {
                personalRecommendSwitch?.setNotWait(false)
            }
            SharedPrefUtils.putBoolean(
                this,
                "sp_personal_recommend_switch",
                isCheck
            )
            EventBus.getDefault().post(PersonalRecommendChangedEvent())
            VLog.i(
                "PersonalizedRecommendActivity",
                "setCompatCheckedChangedListener isCheck:$isCheck"
            )
        }
    }

    /**
     * Builds a confirmation dialog that touching outside cannot dismiss. Only the handler paired
     * with R.string.ok changes state; the cancel button has a null listener and leaves the switch
     * as it is.
     */
    private fun showCloseDialog() {
        val dialog = g_2(this, -2)
            .C(R.string.close_personalized_recommend)
            .S(R.string.personalized_recommend_retention)
            .z(
                R.string.ok
            ) { _, _ ->
                personalRecommendSwitch?.let { switch ->
                    if (switch.k()) {
                        switch.setChecked(false)
                        switch.setNotWait(true)
                        SharedPrefUtils.putBoolean(
                            this@PersonalizedRecommendActivity,
                            "sp_personal_recommend_switch",
                            false
                        )
                        EventBus.getDefault().post(PersonalRecommendChangedEvent())
                    }
                }
                VLog.i("PersonalizedRecommendActivity", "close personal recommend switch")
            }
            .u(R.string.cancle_btn, null)
            .c()

        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        // The positive button colour is applied after show().
        DialogButtonColor.setPositiveButtonColor(dialog, BaseLib.getContext().getColor(R.color.common_blue))
    }

    /**
     * The null-safe calls in the later steps would silently do nothing if initViews had not found
     * the views first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personalized_recommend)

        initViews()
        setupToolbar()
        setupScrollBlur()
    }

    override fun releaseResources() {
    }
}
