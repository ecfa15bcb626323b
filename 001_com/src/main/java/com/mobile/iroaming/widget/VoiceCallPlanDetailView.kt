/*
 * Fills a plan-detail panel with voice and SMS coverage text and rows for each voice and SMS
 * configuration, taken from either a combo detail or an order. Both public binders pass their data
 * to one private bindPlanDetail, which sets visibility on each section and rebuilds the row
 * containers. Only bindOrderData can pass the prepaid flag, the phone-number flag and the query
 * guide. With all three set a certain way, the voice section holds a single remain-time query row
 * instead of per-config rows. That row opens a dialog, built by the companion, showing guide text
 * and images loaded with Glide.
 */
package com.mobile.iroaming.widget

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mobile.iroaming.R
import com.mobile.iroaming.bean.ComboDetailData
import com.mobile.iroaming.bean.OrderDataBean
import com.mobile.iroaming.bean.VoiceCallRemainTimeQueryGuideBean
import com.mobile.iroaming.bean.VoicePlanSmsConfigBean
import com.mobile.iroaming.bean.VoicePlanVoiceCallConfigBean
import com.mobile.iroaming.widget.corner.RoundCornerLinearLayout
import com.torviria.widget.dialog.g_2

import app.util.SymbolUtils

/**
 * Each bind call fully resets the panel's dynamic rows and visibilities, so the same instance can
 * be rebound.
 */
class VoiceCallPlanDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // The layout has to be inflated before the views below are looked up
    init {
        View.inflate(context, R.layout.layout_voice_call_plan_detail, this)
    }

    /**
     * This wrapper holds both coverage blocks and is hidden only when both are gone.
     */
    private val coverAreaLayout = findViewById<RoundCornerLinearLayout>(R.id.voice_call_plan_ll_cover_area)
    private val phoneCoverAreaLayout =
        findViewById<LinearLayout>(R.id.voice_call_plan_ll_phone_cover_area)
    private val voiceCallConfigsContainer =
        findViewById<RoundCornerLinearLayout>(R.id.voice_call_plan_rl_voice_call_configs)
    private val smsConfigsContainer =
        findViewById<RoundCornerLinearLayout>(R.id.voice_call_plan_rl_sms_configs)
    private val phoneCoverRegionDesc =
        findViewById<TextView>(R.id.voice_call_plan_tv_phone_cover_region_desc)
    /**
     * Separator between the voice and SMS coverage blocks, shown only when both are visible.
     */
    private val coverAreaSpace = findViewById<Space>(R.id.voice_call_plan_cover_area_space)
    private val smsCoverAreaLayout =
        findViewById<LinearLayout>(R.id.voice_call_plan_ll_sms_cover_area)
    private val smsCoverRegionDesc =
        findViewById<TextView>(R.id.voice_call_plan_tv_sms_cover_region_desc)

    private val voiceCallConfigsLayout =
        findViewById<LinearLayout>(R.id.voice_call_plan_ll_voice_call_configs)
    private val displayPhoneNumberAfterActivate =
        findViewById<TextView>(R.id.voice_call_tv_display_phone_number_after_activate)

    private val smsConfigsLayout = findViewById<LinearLayout>(R.id.voice_call_plan_ll_sms_configs)

    companion object {
        // Builds the dialog content by hand: the guide text goes into one TextView, and one
        // ImageView per image URL goes into the picture container.
        private fun showQueryByCallDialog(
            voiceCallPlanDetailView: VoiceCallPlanDetailView,
            bean: VoiceCallRemainTimeQueryGuideBean,
            clickedView: View
        ) {
            // If the inflater service cannot be obtained as a LayoutInflater, the method returns
            // and no dialog is shown.
            val layoutInflater =
                voiceCallPlanDetailView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
                    ?: return

            val title = bean.title
            val content = bean.content
            val images = bean.images

            // The null parent means the inflated view keeps no parent layout params until it is
            // attached to the dialog.
            val customView =
                layoutInflater.inflate(R.layout.layout_query_voice_call_remain_by_call, null)

            val contentTextView =
                customView.findViewById<TextView>(R.id.tv_query_phone_number_method_content)
            contentTextView.text = content

            val picContainer =
                customView.findViewById<LinearLayout>(R.id.ll_query_phone_number_method_guide_picture)
            // Glide loads each image asynchronously into its view, so the dialog can appear before
            // the pictures do; an empty list leaves the container empty.
            for (imageUrl in images) {
                val imageView = ImageView(voiceCallPlanDetailView.context)
                Glide.with(imageView).load(imageUrl).into(imageView)
                picContainer.addView(imageView)
            }

            // When bean.title is null or empty, the title argument becomes the
            // voice_call_query_by_call_dialog_title string; otherwise the bean's own title is
            // used.
            g_2(
                voiceCallPlanDetailView.context,
                -2
            ).D(
                if (TextUtils.isEmpty(title))
                    voiceCallPlanDetailView.context.getString(R.string.voice_call_query_by_call_dialog_title) else title
            ) // title
                .E(customView) // content
                .z(R.string.common_ok, DialogInterface.OnClickListener { _, _ -> })
                .c()
                .show()
        }
    }

    private fun bindPlanDetail(
        voiceCoverageAreaDesc: String?,
        smsCoverageAreaDesc: String?,
        voicePlanVoiceCallConfigList: List<VoicePlanVoiceCallConfigBean>?,
        voicePlanSmsConfigList: List<VoicePlanSmsConfigBean>?,
        isPrePaid: Boolean = false,
        displayPhoneNumberAfterOrderSuccess: Boolean = true,
        voiceCallRemainTimeQueryGuideBean: VoiceCallRemainTimeQueryGuideBean? = null,
    ) {

        // TextUtils.isEmpty treats null and "" alike, so either value hides the voice coverage
        // block.
        if (!TextUtils.isEmpty(voiceCoverageAreaDesc)) {
            phoneCoverAreaLayout.visibility = View.VISIBLE
            phoneCoverRegionDesc.text = voiceCoverageAreaDesc
        } else {
            phoneCoverAreaLayout.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(smsCoverageAreaDesc)) {
            smsCoverAreaLayout.visibility = View.VISIBLE
            smsCoverRegionDesc.text = smsCoverageAreaDesc
        } else {
            smsCoverAreaLayout.visibility = View.GONE
        }

        // The checks below read back visibilities set just above. Example: voice text present and
        // SMS text empty shows the wrapper and hides the separator.
        if (phoneCoverAreaLayout.visibility == View.GONE
            && smsCoverAreaLayout.visibility == View.GONE
        ) {
            coverAreaLayout.visibility = View.GONE
        } else {
            coverAreaLayout.visibility = View.VISIBLE
            if (phoneCoverAreaLayout.visibility != View.GONE
                && smsCoverAreaLayout.visibility != View.GONE
            ) {
                coverAreaSpace.visibility = View.VISIBLE
            } else {
                coverAreaSpace.visibility = View.GONE
            }
        }

        // Old rows are cleared before the list check, so a rebind with an empty or null list also
        // drops rows left from an earlier bind.
        voiceCallConfigsLayout.removeAllViews()
        if (voicePlanVoiceCallConfigList?.isNotEmpty() == true) {
            voiceCallConfigsContainer.visibility = View.VISIBLE

            // The hint under the voice section follows the phone-number flag: from bindOrderData
            // it shows only for orderStatus 2, and from bindComboDetail it always shows.
            if (displayPhoneNumberAfterOrderSuccess) {
                displayPhoneNumberAfterActivate.visibility = View.VISIBLE
            } else {
                displayPhoneNumberAfterActivate.visibility = View.GONE
            }

            // All three conditions must hold for the remain-time row to replace the per-config
            // rows. A prepaid order with status 1 and a non-null guide gets the single row; a
            // missing guide or status 2 falls back to the config list.
            if (isPrePaid && !displayPhoneNumberAfterOrderSuccess && voiceCallRemainTimeQueryGuideBean != null) {
                /**
                 * 预付订单,暂未获取到 phone number
                 */
                val pair = LayoutInflater.from(context).inflate(
                    R.layout.layout_plan_detail_voice_call_remain_time, null
                )
                val phoneNumberTextView =
                    pair.findViewById<TextView>(R.id.voice_call_tv_remain_voice_query_phone_number)
                phoneNumberTextView.text = voiceCallRemainTimeQueryGuideBean.number

                val phoneNumberDescTextView =
                    pair.findViewById<TextView>(R.id.voice_call_tv_remain_voice_query_phone_number_desc)
                // A warning icon at the end of the description marks it as the tap target for the
                // query-by-call dialog.
                SymbolUtils.setEndDrawableWithPadding(phoneNumberDescTextView, SymbolUtils.getWarnIcon(context))

                // The click passes the guide bean captured here, so the dialog shows the guide
                // from the most recent bind.
                phoneNumberDescTextView.setOnClickListener {
                    showQueryByCallDialog(
                        this@VoiceCallPlanDetailView,
                        voiceCallRemainTimeQueryGuideBean,
                        it
                    )
                }

                voiceCallConfigsLayout.addView(pair)
            } else {
                voicePlanVoiceCallConfigList.forEach { voicePlanVoiceCallConfigBean ->
                    val configView = VoiceCallPlanDetailConfigView(context)
                    // Voice rows are given full width and content height before being added.
                    configView.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    configView.setVoiceCallConfigData(voicePlanVoiceCallConfigBean)
                    voiceCallConfigsLayout.addView(configView)
                }
            }
        } else {
            voiceCallConfigsContainer.visibility = View.GONE
        }

        smsConfigsLayout.removeAllViews()
        if (voicePlanSmsConfigList?.isNotEmpty() == true) {
            smsConfigsContainer.visibility = View.VISIBLE
            // SMS rows are added only when the list is non-null and non-empty; otherwise the whole
            // SMS section is hidden.
            voicePlanSmsConfigList.forEach { voicePlanSmsConfigBean ->
                val configView = VoiceCallPlanDetailConfigView(context)
                configView.setSmsConfigData(voicePlanSmsConfigBean)
                smsConfigsLayout.addView(configView)
            }
        } else {
            smsConfigsContainer.visibility = View.GONE
        }
    }

    /**
     * Leaves the optional arguments at their defaults (not prepaid, phone number shown, no guide),
     * so a combo always lists per-config voice rows when it has any.
     */
    fun bindComboDetail(comboDetailData: ComboDetailData) {
        bindPlanDetail(
            comboDetailData.voiceCoverageAreaDesc,
            comboDetailData.smsCoverageAreaDesc,
            comboDetailData.voicePlanVoiceCallConfig,
            comboDetailData.voicePlanSmsConfig,
        )
    }

    fun bindOrderData(orderData: OrderDataBean) {

        // Only orderStatus 2 counts as showing the phone number; any other status, such as 1,
        // turns the hint off and may enable the remain-time row.
        val displayPhoneNumberAfterOrderSuccess = orderData.orderStatus == 2
        // Exact, case-sensitive match: only "PREPAID" marks the order as prepaid, and a null
        // resourceType does not.
        val isPrepaid = orderData.resourceType == "PREPAID"
        bindPlanDetail(
            orderData.voiceCoverageAreaDesc,
            orderData.smsCoverageAreaDesc,
            orderData.voicePlanVoiceCallConfigBeans,
            orderData.voicePlanSmsConfigBeans,
            isPrepaid,
            displayPhoneNumberAfterOrderSuccess,
            orderData.voiceCallRemainTimeQueryGuide,
        )
    }
}
