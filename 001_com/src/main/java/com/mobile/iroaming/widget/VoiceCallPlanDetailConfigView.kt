/*
 * Shows one line of a voice plan's detail: an item name, its remaining and total amounts in a
 * unit, and an optional description. setSmsConfigData and setVoiceCallConfigData each read the
 * same four fields from their bean, pick a message or phone unit format string, and hand
 * everything to bindConfig. bindConfig then decides each view's visibility, text and colour. Every
 * constructor inflates the same layout and binds the same four text views.
 */
package com.mobile.iroaming.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mobile.iroaming.R
import com.mobile.iroaming.bean.VoicePlanSmsConfigBean
import com.mobile.iroaming.bean.VoicePlanVoiceCallConfigBean

class VoiceCallPlanDetailConfigView : FrameLayout {

    /**
     * These vals have no initializer and the class has no primary constructor, so each constructor
     * must assign all four.
     */
    private val nameText: TextView
    private val amountText: TextView
    private val usageText: TextView
    private val descText: TextView

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.layout_voice_call_plan_detail_text_line, this)
        nameText = findViewById(R.id.voice_call_plan_tv_plan_detail_text_name)
        amountText = findViewById(R.id.voice_call_plan_tv_plan_detail_text_amount)
        usageText = findViewById(R.id.voice_call_plan_tv_plan_detail_text_usage)
        descText = findViewById(R.id.voice_call_plan_tv_plan_detail_text_desc)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.layout_voice_call_plan_detail_text_line, this)
        nameText = findViewById(R.id.voice_call_plan_tv_plan_detail_text_name)
        amountText = findViewById(R.id.voice_call_plan_tv_plan_detail_text_amount)
        usageText = findViewById(R.id.voice_call_plan_tv_plan_detail_text_usage)
        descText = findViewById(R.id.voice_call_plan_tv_plan_detail_text_desc)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.layout_voice_call_plan_detail_text_line, this)
        nameText = findViewById(R.id.voice_call_plan_tv_plan_detail_text_name)
        amountText = findViewById(R.id.voice_call_plan_tv_plan_detail_text_amount)
        usageText = findViewById(R.id.voice_call_plan_tv_plan_detail_text_usage)
        descText = findViewById(R.id.voice_call_plan_tv_plan_detail_text_desc)
    }

    /**
     * A null usage or amount leaves the matching view untouched, so a reused view keeps its
     * earlier values. An empty name likewise keeps the previous name.
     */
    private fun bindConfig(name: String?, usage: Int?, amount: Int?, desc: String?, unitFormat: String) {
        if (!TextUtils.isEmpty(name)) {
            nameText.text = name
        }

        var noSpace = false
        // A positive usage shows remaining as amount minus usage in the unit, e.g. amount 100 and
        // usage 30 give 70. It also sets noSpace so the amount gets a leading slash. If amount is
        // null or not positive, the view is shown without new text. A usage of zero or below hides
        // the remaining view.
        if (null != usage) {
            if (usage > 0) {
                usageText.visibility = View.VISIBLE
                if (amount != null && amount > 0) {
                    usageText.text = String.format(unitFormat, "${amount - usage}")
                }
                noSpace = true
            } else {
                usageText.visibility = View.GONE
            }
        }

        // A positive amount is formatted with the unit and prefixed with "/" after a shown
        // remaining value. An amount of 0 shows not-supported in red, and a negative amount shows
        // unlimited in blue.
        if (null != amount) {
            if (amount > 0) {
                var amountStr = String.format(unitFormat, amount.toString())
                if (noSpace) {
                    amountStr = "/$amountStr"
                }
                amountText.text = amountStr
            } else {
                if (amount == 0) {
                    amountText.text = context.getString(R.string.voice_plan_detail_no_support)
                    amountText.setTextColor(ContextCompat.getColor(context, R.color.voice_plan_detail_red_text_color))
                }
                if (amount < 0) {
                    amountText.text = context.getString(R.string.voice_plan_detail_no_limited)
                    amountText.setTextColor(ContextCompat.getColor(context, R.color.voice_plan_detail_blue_text_color))
                }
            }
        }

        // An empty or null description hides the line, so no space is left for it.
        if (!TextUtils.isEmpty(desc)) {
            descText.visibility = View.VISIBLE
            descText.text = desc
        } else {
            descText.visibility = View.GONE
        }
    }

    fun setSmsConfigData(config: VoicePlanSmsConfigBean) {
        val name = config.name
        val usage = config.usage
        val amount = config.amount
        val desc = config.desc
        // The count is passed to this format as a String argument.
        val unitFormat = context.getString(R.string.voice_call_message_unit)

        bindConfig(name, usage, amount, desc, unitFormat)
    }

    /**
     * Same flow as setSmsConfigData, but with the phone unit format.
     */
    fun setVoiceCallConfigData(config: VoicePlanVoiceCallConfigBean) {
        val name = config.name
        val usage = config.usage
        val amount = config.amount
        val desc = config.desc
        val unitFormat = context.getString(R.string.voice_call_phone_unit)

        bindConfig(name, usage, amount, desc, unitFormat)
    }
}
