/*
 * Renders one order as a card. A constructor inflates the card layout, binds every child view and
 * calls setupViews, which styles the tab bar and the spin animation. applyOrder, or bindOrder on
 * its behalf, stores an OrderDataBean and runs bindOrderData; that method derives the state flags
 * once and hands them to helpers for the background, title, status, data, voice, message, phone
 * number, buttons, hotspot, refresh row and tabs. The card stays hidden until an order is bound,
 * because setupViews binds the still-null order. Callers attach click callbacks through the
 * OrderCardView overrides, and hotspot changes arrive through a HotspotManager listener that is
 * registered only while the view is attached.
 */
package com.mobile.iroaming.widget

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mobile.iroaming.R
import com.mobile.iroaming.bean.OrderDataBean
import com.mobile.iroaming.bean.VoicePlanSmsConfigBean
import com.mobile.iroaming.bean.VoicePlanVoiceCallConfigBean
import com.mobile.iroaming.manager.HotspotManager
import com.mobile.iroaming.widget.corner.RoundCornerLinearLayout
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.vivo.ic.BaseLib
import java.util.Date
import java.util.regex.Pattern
import kotlin.math.abs
import app.util.AccessibilityUtils
import app.util.CopyUtils
import app.util.DisplayUtils
import app.util.OpenCardUtil
import app.util.OrderUtil
import app.util.PlanUtil
import app.util.SymbolUtils
import app.util.SystemUtils2
import app.util.TelephonyUtil
import app.util.TimeUtil
import app.util.ToastUtils
import app.util.ViewPressUtils
import vivo.util.VLog

/**
 * Each call to bindOrderData rebuilds the visible state from the order and a few global queries
 * (OrderUtil, HotspotManager, TelephonyUtil), so the only per-card state kept between binds is the
 * fields below. Manual refresh throttling is shared across instances through the companion object.
 */
class VoiceCallOrderCardView : FrameLayout, OrderCardView {
    /**
     * Order passed to the latest applyOrder call. It is null from construction until then, and
     * setLoadingState and the tab callback read it.
     */
    private var order: OrderDataBean? = null

    /**
     * A single instance built in setupViews and started on both refreshIcon and
     * hotspotEnablingIcon. It is null only while the constructor runs, before setupViews.
     */
    private var rotateAnimation: RotateAnimation? = null
    /**
     * Listener object created by the latest bindTabs call. Before a new object replaces it, the
     * previous value is passed to tabLayout.n1; the new one is then passed to tabLayout.a0.
     */
    private var internalTabListener: VTabLayoutInternal.n_2? =
        null
    /**
     * Callback supplied through setExternalTabListener. The internal listener forwards its b
     * callback here, and only when this is non-null; a and c are not forwarded.
     */
    private var externalTabListener: VTabLayoutInternal.n_2? =
        null
    /**
     * Created anew in onAttachedToWindow and passed to unregister in onDetachedFromWindow. It
     * stays null if the view is never attached.
     */
    private var hotspotStateListener: HotspotManager.HotspotStateListener? =
        null

    private val orderContentLayout: RoundCornerLinearLayout
    private val tabLayout: IroamingTabLayout
    private val orderInfoDataLayout: FrameLayout
    private val separator: View
    private val planTypeText: TextView
    private val tagText: TextView
    private val orderTipText: TextView
    private val orderStatusText: TextView
    private val netGoodText: TextView
    private val netNormalText: TextView
    private val netBadText: TextView
    private val titleText: TextView
    private val operatorNameText: TextView
    private val positiveButton: IroamingButton
    private val negativeButton: IroamingButton
    private val actionButtonLayout: FrameLayout

    /**
     * Hotspot controls. bindHotspotView decides which of them show,
     * setOnOpenHotspotButtonClickListener starts the spinning icon and clears the button label,
     * and setLoadingState stops the spin and restores the label.
     */
    private val openHotspotLayout: LinearLayout
    private val hotspotEnabledLayout: LinearLayout
    private val openHotspotButton: IroamingButton
    private val stopHotspotButton: IroamingButton
    private val hotspotInfosButton: IroamingButton
    private val hotspotEnablingIcon: ImageView
    /**
     * Refresh row. bindRefreshPadding shows it only for an enabled, not-enabling voice-call order,
     * and its click handler spins refreshIcon, subject to the shared 30-second throttle.
     */
    private val refreshLayout: LinearLayout
    private val refreshIcon: ImageView

    /**
     * Data section. showTabContent and bindTabs show it for tab index 0, or for any order that is
     * not a voice-call order.
     */
    private val dataLayout: LinearLayout
    private val remainDataLayout: LinearLayout
    private val remainDataDescText: TextView
    private val remainDataText: TextView
    private val remainTimeDescText: TextView
    private val remainTimeText: TextView

    /**
     * Per-item voice-call rows. This section shows on tab index 1 only when querying is supported;
     * otherwise queryByCallLayout takes its place.
     */
    private val voiceCallLayout: LinearLayout
    private val phoneCallLayout: LinearLayout
    private val phoneCallDescText: TextView
    private val phoneCallText: TextView
    private val phoneAnswerLayout: LinearLayout
    private val phoneAnswerDescText: TextView
    private val phoneAnswerText: TextView

    /**
     * Message rows. This section shows on tab index 2: the send row comes from list position 0 and
     * the receive row from position 1.
     */
    private val messageLayout: LinearLayout
    private val messageSendLayout: LinearLayout
    private val messageSendDescText: TextView
    private val messageSendText: TextView
    private val messageReceiveLayout: LinearLayout
    private val messageReceiveDescText: TextView
    private val messageReceiveText: TextView

    /**
     * Number row. It shows on tabs 1 and 2 when the order is enabled or enabling, and
     * bindPhoneNumber fills it only for voice-call orders.
     */
    private val phoneNumberLayout: LinearLayout
    private val phoneNumberText: TextView
    private val copyPhoneNumberIcon: ImageView

    /**
     * Query guide shown on tab 1 when the order does not support querying. bindVoiceCallInfo fills
     * its number and prompt.
     */
    private val queryByCallLayout: LinearLayout
    private val queryPhoneDescText: TextView
    private val queryPhoneNumberText: TextView

    /**
     * Inflates the card layout into this FrameLayout, logs how long the inflate took, looks up
     * every child view once into the non-null fields, then calls setupViews. The two other
     * constructors repeat these steps exactly.
     */
    constructor(context: Context) : super(context) {
        val start = System.currentTimeMillis()
        inflate(
            context,
            R.layout.layout_voice_call_order_card,
            this
        )
        // The elapsed time covers only the inflate call, not the findViewById lookups that follow.
        VLog.i("card-performance", "VoiceOrderCardView takes:" + (System.currentTimeMillis() - start))
        orderContentLayout =
            findViewById(R.id.order_card_layout_order_content)
        tabLayout =
            findViewById(R.id.order_card_tab_layout)
        orderInfoDataLayout =
            findViewById(R.id.order_card_fl_order_information_data)
        separator = findViewById(R.id.order_card_separator)
        planTypeText =
            findViewById(R.id.order_card_tv_plan_type)
        tagText = findViewById(
            R.id.order_card_tv_tag
        )
        orderTipText =
            findViewById(R.id.order_card_tv_order_tip)
        orderStatusText =
            findViewById(R.id.order_card_tv_order_status)
        netGoodText =
            findViewById(R.id.order_card_tv_net_status_good)
        netNormalText =
            findViewById(R.id.order_card_tv_net_status_normal)
        netBadText =
            findViewById(R.id.order_card_tv_net_status_bad)
        titleText =
            findViewById(R.id.order_card_tv_order_title)
        operatorNameText =
            findViewById(R.id.order_card_tv_operator_name)
        positiveButton = findViewById(
            R.id.order_card_btn_positive
        )
        negativeButton = findViewById(
            R.id.order_card_btn_negative
        )
        actionButtonLayout =
            findViewById(R.id.order_card_fl_action_button)

        openHotspotLayout =
            findViewById(R.id.order_card_ll_open_hotspot)
        hotspotEnabledLayout =
            findViewById(R.id.order_card_ll_hotspot_enabled)
        openHotspotButton =
            findViewById(R.id.order_card_btn_open_hotspot)
        stopHotspotButton =
            findViewById(R.id.order_card_btn_stop_hotspot)
        hotspotInfosButton =
            findViewById(R.id.order_card_btn_hotspot_infos)
        hotspotEnablingIcon = findViewById(
            R.id.order_card_iv_hotspot_enabling
        )
        refreshLayout =
            findViewById(R.id.order_card_ll_refresh)
        refreshIcon =
            findViewById(R.id.order_card_iv_data_refresh_icon)

        dataLayout =
            findViewById(R.id.order_card_layout_data)
        remainDataLayout =
            findViewById(R.id.order_card_ll_remain_data)
        remainDataDescText =
            findViewById(R.id.order_card_tv_remain_data_desc)
        remainDataText =
            findViewById(R.id.order_card_tv_remain_data)
        remainTimeDescText =
            findViewById(R.id.order_card_tv_remain_time_desc)
        remainTimeText =
            findViewById(R.id.order_card_tv_remain_time)

        voiceCallLayout =
            findViewById(R.id.order_card_layout_voice_call)
        phoneCallLayout =
            findViewById(R.id.order_card_ll_remain_voice_call_phone_call)
        phoneCallDescText =
            findViewById(R.id.order_card_tv_remain_voice_call_phone_call_desc)
        phoneCallText =
            findViewById(R.id.order_card_tv_remain_voice_call_phone_call)
        phoneAnswerLayout =
            findViewById(R.id.order_card_ll_remain_voice_call_phone_answer)
        phoneAnswerDescText =
            findViewById(R.id.order_card_tv_remain_voice_call_phone_answer_desc)
        phoneAnswerText =
            findViewById(R.id.order_card_tv_remain_voice_call_phone_answer_call)

        messageLayout =
            findViewById(R.id.order_card_layout_message)
        messageSendLayout =
            findViewById(R.id.order_card_ll_remain_message_send)
        messageSendDescText =
            findViewById(R.id.order_card_tv_remain_message_send_desc)
        messageSendText =
            findViewById(R.id.order_card_tv_remain_message_send)
        messageReceiveLayout =
            findViewById(R.id.order_card_ll_remain_message_receive)
        messageReceiveDescText =
            findViewById(R.id.order_card_tv_remain_message_receive_desc)
        messageReceiveText =
            findViewById(R.id.order_card_tv_remain_message_receive)

        queryByCallLayout =
            findViewById(R.id.order_card_layout_remain_voice_call_query_by_call)
        queryPhoneDescText =
            findViewById(R.id.order_card_tv_remain_voice_query_phone_number_desc)
        queryPhoneNumberText =
            findViewById(R.id.order_card_tv_remain_voice_query_phone_number)

        phoneNumberLayout =
            findViewById(R.id.order_card_ll_phone_number)
        phoneNumberText =
            findViewById(R.id.order_card_tv_phone_number_content)
        copyPhoneNumberIcon =
            findViewById(R.id.order_card_iv_copy_phone_number)

        // Must come last, because setupViews and the bindOrderData call inside it use the fields
        // assigned above.
        setupViews()
    }


    /**
     * Same steps as the single-argument constructor, with attrs passed to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val start = System.currentTimeMillis()
        inflate(
            context,
            R.layout.layout_voice_call_order_card,
            this
        )
        VLog.i("card-performance", "VoiceOrderCardView takes:" + (System.currentTimeMillis() - start))
        orderContentLayout =
            findViewById(R.id.order_card_layout_order_content)
        tabLayout =
            findViewById(R.id.order_card_tab_layout)
        orderInfoDataLayout =
            findViewById(R.id.order_card_fl_order_information_data)
        separator = findViewById(R.id.order_card_separator)
        planTypeText =
            findViewById(R.id.order_card_tv_plan_type)
        tagText = findViewById(
            R.id.order_card_tv_tag
        )
        orderTipText =
            findViewById(R.id.order_card_tv_order_tip)
        orderStatusText =
            findViewById(R.id.order_card_tv_order_status)
        netGoodText =
            findViewById(R.id.order_card_tv_net_status_good)
        netNormalText =
            findViewById(R.id.order_card_tv_net_status_normal)
        netBadText =
            findViewById(R.id.order_card_tv_net_status_bad)
        titleText =
            findViewById(R.id.order_card_tv_order_title)
        operatorNameText =
            findViewById(R.id.order_card_tv_operator_name)
        positiveButton = findViewById(
            R.id.order_card_btn_positive
        )
        negativeButton = findViewById(
            R.id.order_card_btn_negative
        )
        actionButtonLayout =
            findViewById(R.id.order_card_fl_action_button)

        openHotspotLayout =
            findViewById(R.id.order_card_ll_open_hotspot)
        hotspotEnabledLayout =
            findViewById(R.id.order_card_ll_hotspot_enabled)
        openHotspotButton =
            findViewById(R.id.order_card_btn_open_hotspot)
        stopHotspotButton =
            findViewById(R.id.order_card_btn_stop_hotspot)
        hotspotInfosButton =
            findViewById(R.id.order_card_btn_hotspot_infos)
        hotspotEnablingIcon = findViewById(
            R.id.order_card_iv_hotspot_enabling
        )
        refreshLayout =
            findViewById(R.id.order_card_ll_refresh)
        refreshIcon =
            findViewById(R.id.order_card_iv_data_refresh_icon)

        dataLayout =
            findViewById(R.id.order_card_layout_data)
        remainDataLayout =
            findViewById(R.id.order_card_ll_remain_data)
        remainDataDescText =
            findViewById(R.id.order_card_tv_remain_data_desc)
        remainDataText =
            findViewById(R.id.order_card_tv_remain_data)
        remainTimeDescText =
            findViewById(R.id.order_card_tv_remain_time_desc)
        remainTimeText =
            findViewById(R.id.order_card_tv_remain_time)

        voiceCallLayout =
            findViewById(R.id.order_card_layout_voice_call)
        phoneCallLayout =
            findViewById(R.id.order_card_ll_remain_voice_call_phone_call)
        phoneCallDescText =
            findViewById(R.id.order_card_tv_remain_voice_call_phone_call_desc)
        phoneCallText =
            findViewById(R.id.order_card_tv_remain_voice_call_phone_call)
        phoneAnswerLayout =
            findViewById(R.id.order_card_ll_remain_voice_call_phone_answer)
        phoneAnswerDescText =
            findViewById(R.id.order_card_tv_remain_voice_call_phone_answer_desc)
        phoneAnswerText =
            findViewById(R.id.order_card_tv_remain_voice_call_phone_answer_call)

        messageLayout =
            findViewById(R.id.order_card_layout_message)
        messageSendLayout =
            findViewById(R.id.order_card_ll_remain_message_send)
        messageSendDescText =
            findViewById(R.id.order_card_tv_remain_message_send_desc)
        messageSendText =
            findViewById(R.id.order_card_tv_remain_message_send)
        messageReceiveLayout =
            findViewById(R.id.order_card_ll_remain_message_receive)
        messageReceiveDescText =
            findViewById(R.id.order_card_tv_remain_message_receive_desc)
        messageReceiveText =
            findViewById(R.id.order_card_tv_remain_message_receive)

        queryByCallLayout =
            findViewById(R.id.order_card_layout_remain_voice_call_query_by_call)
        queryPhoneDescText =
            findViewById(R.id.order_card_tv_remain_voice_query_phone_number_desc)
        queryPhoneNumberText =
            findViewById(R.id.order_card_tv_remain_voice_query_phone_number)

        phoneNumberLayout =
            findViewById(R.id.order_card_ll_phone_number)
        phoneNumberText =
            findViewById(R.id.order_card_tv_phone_number_content)
        copyPhoneNumberIcon =
            findViewById(R.id.order_card_iv_copy_phone_number)

        setupViews()
    }


    /**
     * Same steps as the single-argument constructor, with attrs and defStyleAttr passed to
     * FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val start = System.currentTimeMillis()
        inflate(
            context,
            R.layout.layout_voice_call_order_card,
            this
        )
        VLog.i("card-performance", "VoiceOrderCardView takes:" + (System.currentTimeMillis() - start))
        orderContentLayout =
            findViewById(R.id.order_card_layout_order_content)
        tabLayout =
            findViewById(R.id.order_card_tab_layout)
        orderInfoDataLayout =
            findViewById(R.id.order_card_fl_order_information_data)
        separator = findViewById(R.id.order_card_separator)
        planTypeText =
            findViewById(R.id.order_card_tv_plan_type)
        tagText = findViewById(
            R.id.order_card_tv_tag
        )
        orderTipText =
            findViewById(R.id.order_card_tv_order_tip)
        orderStatusText =
            findViewById(R.id.order_card_tv_order_status)
        netGoodText =
            findViewById(R.id.order_card_tv_net_status_good)
        netNormalText =
            findViewById(R.id.order_card_tv_net_status_normal)
        netBadText =
            findViewById(R.id.order_card_tv_net_status_bad)
        titleText =
            findViewById(R.id.order_card_tv_order_title)
        operatorNameText =
            findViewById(R.id.order_card_tv_operator_name)
        positiveButton = findViewById(
            R.id.order_card_btn_positive
        )
        negativeButton = findViewById(
            R.id.order_card_btn_negative
        )
        actionButtonLayout =
            findViewById(R.id.order_card_fl_action_button)

        openHotspotLayout =
            findViewById(R.id.order_card_ll_open_hotspot)
        hotspotEnabledLayout =
            findViewById(R.id.order_card_ll_hotspot_enabled)
        openHotspotButton =
            findViewById(R.id.order_card_btn_open_hotspot)
        stopHotspotButton =
            findViewById(R.id.order_card_btn_stop_hotspot)
        hotspotInfosButton =
            findViewById(R.id.order_card_btn_hotspot_infos)
        hotspotEnablingIcon = findViewById(
            R.id.order_card_iv_hotspot_enabling
        )
        refreshLayout =
            findViewById(R.id.order_card_ll_refresh)
        refreshIcon =
            findViewById(R.id.order_card_iv_data_refresh_icon)

        dataLayout =
            findViewById(R.id.order_card_layout_data)
        remainDataLayout =
            findViewById(R.id.order_card_ll_remain_data)
        remainDataDescText =
            findViewById(R.id.order_card_tv_remain_data_desc)
        remainDataText =
            findViewById(R.id.order_card_tv_remain_data)
        remainTimeDescText =
            findViewById(R.id.order_card_tv_remain_time_desc)
        remainTimeText =
            findViewById(R.id.order_card_tv_remain_time)

        voiceCallLayout =
            findViewById(R.id.order_card_layout_voice_call)
        phoneCallLayout =
            findViewById(R.id.order_card_ll_remain_voice_call_phone_call)
        phoneCallDescText =
            findViewById(R.id.order_card_tv_remain_voice_call_phone_call_desc)
        phoneCallText =
            findViewById(R.id.order_card_tv_remain_voice_call_phone_call)
        phoneAnswerLayout =
            findViewById(R.id.order_card_ll_remain_voice_call_phone_answer)
        phoneAnswerDescText =
            findViewById(R.id.order_card_tv_remain_voice_call_phone_answer_desc)
        phoneAnswerText =
            findViewById(R.id.order_card_tv_remain_voice_call_phone_answer_call)

        messageLayout =
            findViewById(R.id.order_card_layout_message)
        messageSendLayout =
            findViewById(R.id.order_card_ll_remain_message_send)
        messageSendDescText =
            findViewById(R.id.order_card_tv_remain_message_send_desc)
        messageSendText =
            findViewById(R.id.order_card_tv_remain_message_send)
        messageReceiveLayout =
            findViewById(R.id.order_card_ll_remain_message_receive)
        messageReceiveDescText =
            findViewById(R.id.order_card_tv_remain_message_receive_desc)
        messageReceiveText =
            findViewById(R.id.order_card_tv_remain_message_receive)

        queryByCallLayout =
            findViewById(R.id.order_card_layout_remain_voice_call_query_by_call)
        queryPhoneDescText =
            findViewById(R.id.order_card_tv_remain_voice_query_phone_number_desc)
        queryPhoneNumberText =
            findViewById(R.id.order_card_tv_remain_voice_query_phone_number)

        phoneNumberLayout =
            findViewById(R.id.order_card_ll_phone_number)
        phoneNumberText =
            findViewById(R.id.order_card_tv_phone_number_content)
        copyPhoneNumberIcon =
            findViewById(R.id.order_card_iv_copy_phone_number)

        setupViews()
    }

    /**
     * Returns true when source holds at least one character in the CJK range U+4E00 to U+9FA5. A
     * null or empty string returns false before any pattern is built, so the force unwrap below
     * only runs on a non-empty value. For example, a source of only digits gives false, and one
     * ideograph anywhere gives true.
     */
    private fun containsChinese(source: String?): Boolean {
        if (!TextUtils.isEmpty(source)) {
            // The pattern is compiled on every call, and find succeeds on the first match anywhere
            // in the string.
            val p = Pattern.compile("[\u4E00-\u9FA5]")
            val m = p.matcher(source!!)
            return m.find()
        }
        return false
    }

    /**
     * One-time styling run from each constructor. It configures the tab bar, builds the shared
     * spin animation, puts the warning icon on the two tip texts, and finally binds the current
     * order, which is still null at this point.
     */
    private fun setupViews() {
        SystemUtils2.unsetNightMode(orderContentLayout)
        AccessibilityUtils.resetAccessibilityDelegate(orderContentLayout)
        AccessibilityUtils.setImportantForAccessibility(operatorNameText, false)
        tabLayout.l1()
        // J3 is called with the data, voice call and message titles in that order. showTabContent
        // and the tab callback treat indices 0, 1 and 2 as those same three sections, so changing
        // this order means changing those index checks too.
        tabLayout.J3(
            context.getString(R.string.order_card_tab_data),
            false
        )
        tabLayout.J3(
            context.getString(R.string.order_card_tab_voice_call),
            false
        )
        tabLayout.J3(
            context.getString(R.string.order_card_tab_message),
            false
        )
        tabLayout.setTabMode(1)
        tabLayout.Q3(0f, true)
        tabLayout.setTabTextSize(12.0f)
        // Tabs get 22dp of top padding and no padding on the other sides. The dp values are
        // converted with DisplayUtils.dpToPx using the view's context.
        tabLayout.setTabPaddingTop(DisplayUtils.dpToPx(context, 22.0f))
        tabLayout.setTabPaddingBottom(0)
        tabLayout.setTabPaddingStart(0)
        tabLayout.setTabPaddingEnd(0)
        tabLayout.setIndicatorOffsetY(2)
        // The indicator height and color use BaseLib.getContext rather than the view's own
        // context.
        tabLayout.setIndicatorHeight(DisplayUtils.dpToPx(BaseLib.getContext(), 4.0f))
        tabLayout.setBlurEnable(false)
        tabLayout.setBackgroundColorResId(R.color.transparent)
        tabLayout.setIndicatorColor(BaseLib.getContext().getColor(R.color.common_blue))

        // Rotates from 0 to 360 degrees around the view's center (0.5, 0.5 relative to itself).
        // With the 1000 ms duration, linear interpolator and infinite repeat, it spins one full
        // turn per second until it is cancelled.
        rotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation?.setDuration(1000)
        rotateAnimation?.setInterpolator(LinearInterpolator())
        rotateAnimation?.setRepeatCount(Animation.INFINITE)

        // One warning icon is fetched and placed at the start of both the remaining-data tip and
        // the query-guide tip. Those two texts are also the views that take the tip click
        // listeners.
        val warnIcon = SymbolUtils.getWarnIcon(
            context
        )
        SymbolUtils.setStartDrawableWithPadding(
            remainDataDescText,
            warnIcon
        )

        SymbolUtils.setStartDrawableWithPadding(
            queryPhoneDescText,
            warnIcon
        )

        // The order is null here, so bindOrderData only calls setCardVisible(false). The card
        // stays GONE until applyOrder supplies an order.
        bindOrderData(order, 0)
    }

    /**
     * Derives every state flag once from the order and hands the flags to the bind helpers, so no
     * helper recomputes them. A null bean only hides the card; nothing else is touched. The index
     * is the tab to select and is passed through to bindTabs.
     */
    private fun bindOrderData(bean: OrderDataBean?, index: Int) {
        setCardVisible(bean != null)
        if (bean != null) {
            // isEnabled and isEnabling come from OrderUtil's enabled and selected order ids.
            // isSupportQuery is true only for a voice-call (combo 5) order that is not a prepaid
            // combo 5 order.
            val isEnabled = OrderUtil.isEnabledOrderId(bean.orderId)
            val isEnabling = OrderUtil.isSelectedOrderId(bean.orderId)
            val isOneTime = OrderUtil.isOneTimeCombo(bean)
            val isCombo4 = OrderUtil.isCombo4Order(bean)
            val isVoiceCall = OrderUtil.isCombo5Order(bean)
            val isSupportQuery: Boolean =
                isVoiceCall && !OrderUtil.isPrepaidCombo5Order(bean)

            // Read once per bind. Later changes reach the card through setLoadingState instead.
            val isHotspotEnabled =
                HotspotManager.getInstance().isHotspotOpen()
            // True only for order status 6 while the order is also the enabled one. Status 6 on an
            // order that is not enabled stays false.
            val isPilotFreeEnabled: Boolean =
                bean.orderStatus == 6 && isEnabled
            // The data area shows for status 2 or 3, or for status 6 on the enabled order. For
            // example, status 6 with isEnabled true shows the area, status 6 with isEnabled false
            // hides it, and status 0 hides it.
            val contentShown: Boolean = bean.orderStatus == 2 ||
                    bean.orderStatus == 3 || isPilotFreeEnabled

            VLog.d("OrderCardView", "bind order card view [$bean]")
            VLog.i(
                "OrderCardView",
                "bind isOrderEnabled:[$isEnabled] isOrderEnabling:[$isEnabling] " +
                        "isOrderDayType:[$isOneTime] isPilotFreeOrder:[$isCombo4] isVoiceCallOrder:[$isVoiceCall] " +
                        "isSupportQueryVoiceTime:[$isSupportQuery] isHotspotEnabled:[$isHotspotEnabled"

            )

            // The helpers run in a fixed order: background, title, status, the content sections
            // when shown, buttons, hotspot, refresh row, and tabs last. Visibility that bindTabs
            // and showTabContent set on the section layouts therefore overrides earlier settings,
            // including openHotspotLayout from bindHotspotView.
            bindCardBackground(isEnabled, isEnabling)
            bindPlanInfo(
                bean,
                contentShown,
                isEnabled,
                isEnabling,
                isCombo4,
                isVoiceCall
            )
            bindStatusInfo(bean, isEnabled, isEnabling)
            // With content shown, the tip text gets 16dp of top padding above the data area.
            // Without content it gets 4dp, and the whole data frame is GONE, so the section
            // helpers are skipped for that bind.
            if (contentShown) {
                orderTipText.setPadding(
                    orderTipText.paddingLeft,
                    DisplayUtils.dpToPx(
                        context,
                        16.0f
                    ),
                    orderTipText.paddingRight,
                    orderTipText.paddingBottom
                )
                orderInfoDataLayout.setVisibility(View.VISIBLE)

                bindDataInfo(
                    bean,
                    isEnabled,
                    isEnabling,
                    isOneTime
                )

                bindVoiceCallInfo(
                    bean,
                    isVoiceCall,
                    isSupportQuery
                )

                bindMessageInfo(bean, isVoiceCall)

                bindPhoneNumber(bean, isVoiceCall)
            } else {
                orderTipText.setPadding(
                    orderTipText.paddingLeft,
                    DisplayUtils.dpToPx(context, 4.0f),
                    orderTipText.paddingRight,
                    orderTipText.paddingBottom
                )
                orderInfoDataLayout.setVisibility(View.GONE)
            }

            // These three run whether or not content is shown, because buttons, hotspot controls
            // and the refresh row sit outside orderInfoDataLayout.
            bindActionButtons(bean, isEnabled, isEnabling, isCombo4)

            bindHotspotView(isEnabled, isCombo4, isHotspotEnabled)

            bindRefreshPadding(isEnabled, isEnabling, isVoiceCall)

            // Runs last so that the section visibilities chosen for the selected tab are final for
            // this bind.
            bindTabs(
                index,
                contentShown,
                isEnabled,
                isEnabling,
                isVoiceCall,
                isSupportQuery
            )
        }
    }

    /**
     * Switches the visible section for a tab index: 0 shows data and the hotspot area; 1 shows
     * either the voice-call rows (when query is supported) or the query guide; 2 shows messages.
     * Null or any other index changes nothing. On tabs 1 and 2 the number row shows only when the
     * order is enabled or enabling. For example, tabIndex 1 with isSupportQuery false and
     * isEnabled true shows queryByCallLayout and phoneNumberLayout and hides the rest.
     */
    fun showTabContent(
        tabIndex: Int?,
        isEnabled: Boolean,
        isEnabling: Boolean,
        isSupportQuery: Boolean
    ) {
        if (tabIndex == null || tabIndex != 0) {
            if (tabIndex == null || tabIndex != 1) {
                if (tabIndex != null && tabIndex == 2) {
                    dataLayout.visibility = View.GONE
                    voiceCallLayout.visibility = View.GONE
                    messageLayout.visibility = View.VISIBLE

                    if (!isEnabled && !isEnabling) {
                        phoneNumberLayout.visibility = View.GONE
                    } else {
                        phoneNumberLayout.visibility = View.VISIBLE
                    }
                    // Tab 2 hides both the hotspot area and the query guide. Tab 1 sets the query
                    // guide in its own branch and hides only the hotspot area.
                    openHotspotLayout.visibility = View.GONE
                    queryByCallLayout.visibility = View.GONE
                }
            } else {
                dataLayout.visibility = View.GONE
                messageLayout.visibility = View.GONE
                if (isSupportQuery) {
                    voiceCallLayout.visibility = View.VISIBLE
                    queryByCallLayout.visibility = View.GONE
                } else {
                    voiceCallLayout.visibility = View.GONE
                    queryByCallLayout.visibility = View.VISIBLE
                }
                if (!isEnabled && !isEnabling) {
                    phoneNumberLayout.visibility = View.GONE
                } else {
                    phoneNumberLayout.visibility = View.VISIBLE
                }
                openHotspotLayout.visibility = View.GONE
            }
        } else {
            // Tab 0 resets every other section to GONE and shows openHotspotLayout whatever the
            // hotspot conditions are; the buttons inside it keep the visibility bindHotspotView
            // gave them.
            dataLayout.visibility = View.VISIBLE
            voiceCallLayout.visibility = View.GONE
            messageLayout.visibility = View.GONE
            queryByCallLayout.visibility = View.GONE
            phoneNumberLayout.visibility = View.GONE
            openHotspotLayout.visibility = View.VISIBLE
        }
    }

    /**
     * GONE removes the card from layout entirely rather than leaving an empty gap.
     */
    fun setCardVisible(visible: Boolean) {
        this.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Stores the order before binding, so that setLoadingState and the tab callback created during
     * this bind see the new order. Any refresh spin still running on refreshIcon is then
     * cancelled, so each new order ends the spin started by a refresh click.
     */
    fun applyOrder(order: OrderDataBean, tabIndex: Int) {
        VLog.d(
            "OrderCardView",
            "update old id:" + this.order?.orderId + " new id:" + order.orderId
        )
        this.order = order
        bindOrderData(order, tabIndex)
        if (refreshIcon.animation != null) {
            refreshIcon.animation.cancel()
        }
    }

    /**
     * 绑定套餐数据到卡片
     *
     * @param order 绑定的套餐数据
     */
    override fun bindOrder(order: OrderDataBean) {
        // A voice-call (combo 5) order keeps the currently selected tab when one is selected
        // (position 0 or more). Any other order, or no selection, binds with tab 0. For example,
        // rebinding a combo 5 order while tab 2 is selected stays on tab 2.
        applyOrder(
            order,
            if (OrderUtil.isCombo5Order(order) && tabLayout.selectedTabPosition >= 0) tabLayout.getSelectedTabPosition() else 0
        )
    }

    /**
     * 设置热点开启状态
     *
     * @param isLoading 热点是否已开启
     */
    override fun setLoadingState(isLoading: Boolean) {
        // The parameter is treated as the hotspot-open state. The hotspot controls are rebound
        // from the stored order's enabled and combo 4 flags, then the spinner started by the open
        // button is stopped and hidden, and the open label is restored.
        VLog.i("OrderCardView", "onHotspotStateChange [$isLoading]")
        val isPilotFreeOrder = OrderUtil.isCombo4Order(order)
        val isHotspotEnabled = isLoading
        val isOrderEnabled: Boolean = OrderUtil.isEnabledOrderId(order?.orderId)
        bindHotspotView(isOrderEnabled, isPilotFreeOrder, isHotspotEnabled)
        // startAnimation records the animation on the view, so a non-null value here means a spin
        // from the open-button click is still running.
        if (hotspotEnablingIcon.animation != null) {
            hotspotEnablingIcon.animation.cancel()
        }
        hotspotEnablingIcon.visibility = View.GONE
        openHotspotButton.setText(context.getString(R.string.hotspot_enable))
    }

    /**
     * 设置 Tab 切换的回调
     *
     * @param onTabSelectedListener 回调监听器
     */
    fun setExternalTabListener(onTabSelectedListener: VTabLayoutInternal.n_2) {
        // Only one external listener is kept; a second call replaces the first.
        externalTabListener = onTabSelectedListener
    }

    /**
     * Registers a fresh listener on each attach. Its callback re-reads isHotspotOpen from
     * HotspotManager and passes that value to setLoadingState, so the card follows hotspot changes
     * while it is on screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        VLog.i("OrderCardView", "onAttachedToWindow")
        hotspotStateListener = HotspotManager.HotspotStateListener {
            setLoadingState(
                HotspotManager.getInstance().isHotspotOpen()
            )
        }
        HotspotManager.getInstance().registerHotspotStateChangeListener(hotspotStateListener)
    }

    /**
     * Unregisters the listener created on the latest attach, so HotspotManager stops calling back
     * into a detached card.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        VLog.i("OrderCardView", "onDetachedFromWindow " + hotspotStateListener)
        if (hotspotStateListener != null) {
            HotspotManager.getInstance()
                .unregisterHotspotStateChangeListener(hotspotStateListener)
        }
    }

    /**
     * 设置底部 negative 按钮的点击监听器
     *
     * @param listener 监听器，提供点击后的按钮文本
     */
    override fun setBtnNegativeButtonClickListener(listener: (String) -> Unit) {
        // The callback receives the button's current label rather than a fixed action, and
        // bindActionButtons sets that label from the order state (pause, refund, and so on).
        negativeButton.setOnClickListener {
            listener.invoke(
                negativeButton.getButtonTextView().text.toString()
            )
        }
    }

    /**
     * 设置底部 positive 按钮的点击监听器
     *
     * @param listener 监听器，提供点击后的按钮文本
     */
    override fun setBtnPositiveButtonClickListener(listener: (String) -> Unit) {
        // As with the negative button, the callback receives the label currently shown, such as
        // the pay, enable or buy-again text set by bindActionButtons.
        positiveButton.setOnClickListener {
            listener.invoke(
                positiveButton.getButtonTextView().text.toString()
            )
        }
    }

    /**
     * 设置网络状态差提示的点击监听器
     *
     * @param onClickListener 监听器
     */
    override fun setOnBadNetStatusTipClickListener(onClickListener: OnClickListener) {
        netBadText.setOnClickListener(onClickListener)
    }

    /**
     * 设置开启热点的点击监听器
     *
     * @param onClickListener 监听器
     */
    override fun setOnOpenHotspotButtonClickListener(onClickListener: OnClickListener) {
        // The click goes through only while the spinner is hidden. Once clicked, the icon shows
        // and spins, the label is cleared, and the caller's listener runs with this card as the
        // view. Further clicks are ignored until setLoadingState hides the icon again.
        openHotspotButton.setOnClickListener {
            if (hotspotEnablingIcon.getVisibility() != View.VISIBLE) {
                hotspotEnablingIcon.setVisibility(View.VISIBLE)
                hotspotEnablingIcon.startAnimation(rotateAnimation)
                openHotspotButton.setText("")
                onClickListener.onClick(this@VoiceCallOrderCardView)
            }
        }
    }

    /**
     * 设置整个卡片的点击监听器
     *
     * @param onClickListener 监听器
     */
    override fun setOnOrderCardClickListener(onClickListener: OnClickListener) {
        // Sets press animation type 1 on the content layout before attaching the caller's listener
        // to it.
        ViewPressUtils.setPressAnimType(orderContentLayout, 1)
        orderContentLayout.setOnClickListener(onClickListener)
    }

    /**
     * 设置剩余流量提示语的点击监听器
     *
     * @param onClickListener 监听器
     */
    override fun setOnOrderRemainDataTipClickListener(onClickListener: OnClickListener) {
        // remainDataDescText also carries the warning icon set in setupViews.
        remainDataDescText.setOnClickListener(onClickListener)
    }

    /**
     * 设置语音通话时长查询指引的点击监听器
     *
     * @param onClickListener 监听器
     */
    override fun setOnQueryByCallTipClickListener(onClickListener: OnClickListener) {
        // queryPhoneDescText shows the guide prompt from bindVoiceCallInfo and carries the warning
        // icon.
        queryPhoneDescText.setOnClickListener(onClickListener)
    }

    /**
     * 设置手动刷新操作的点击监听器
     *
     * @param onClickListener 监听器
     */
    override fun setOnRefreshClickListener(onClickListener: OnClickListener) {
        // A click passes only if at least 30 000 ms have passed since the last accepted manual
        // refresh on any card, because lastManualRefreshTime lives in the companion object. Since
        // it starts at 0, the first click passes. abs also lets the click through when the clock
        // has moved back by 30 seconds or more. For example, a last refresh at 100 000 ms and a
        // click at 120 000 ms give 20 000, so a toast shows and the listener is not called.
        refreshLayout.setOnClickListener {
            // 两次手动刷新至少间隔 30 秒
            if (abs(
                    System.currentTimeMillis() - lastManualRefreshTime
                ) >= 30 * 1000
            ) {
                // The spin keeps running until applyOrder cancels it on the next bind.
                refreshIcon.startAnimation(rotateAnimation)
                lastManualRefreshTime = System.currentTimeMillis()
                onClickListener.onClick(this@VoiceCallOrderCardView)
            } else {
                ToastUtils.showToast(R.string.order_card_manual_refresh_too_frequency)
            }
        }
    }

    /**
     * 设置分享热点信息按钮的点击监听器
     *
     * @param onClickListener 监听器
     */
    override fun setOnShareHotspotButtonClickListener(onClickListener: OnClickListener) {
        hotspotInfosButton.setOnClickListener(onClickListener)
    }

    /**
     * 设置关闭热点的点击监听器
     *
     * @param onClickListener 监听器
     */
    override fun setOnStopOpenHotspotButtonClickListener(onClickListener: OnClickListener) {
        stopHotspotButton.setOnClickListener(onClickListener)
    }

    /**
     * The hotspot area shows only for the enabled order, when it is not a combo 4 order, on
     * Android 11 (API R) or later; on API 29 the else branch hides it. Inside the area, an open
     * hotspot shows the stop and share buttons, and a closed one shows hotspotEnabledLayout and
     * the open button. The spinner is hidden in both cases.
     */
    private fun bindHotspotView(
        isOrderEnabled: Boolean,
        isPilotFreeOrder: Boolean,
        isHotspotEnabled: Boolean
    ) {
        val sdk = Build.VERSION.SDK_INT
        // The bracketed sdk value in the log is true when the device is below API R, which is when
        // the condition fails.
        VLog.i(
            "OrderCardView",
            ("bindHotspotView - is order enabled:["
                    + isOrderEnabled + "] ,pilot free order:[" + isPilotFreeOrder + "] ,is hotspot enabled["
                    + isHotspotEnabled + "] ,sdk required:[" + (sdk < Build.VERSION_CODES.R) + "]")
        )
        if (isOrderEnabled && !isPilotFreeOrder && sdk >= Build.VERSION_CODES.R) {
            openHotspotLayout.setVisibility(View.VISIBLE)
            if (isHotspotEnabled) {
                VLog.i(
                    "OrderCardView",
                    "hotspot enabled " + openHotspotLayout.getVisibility()
                )
                hotspotEnabledLayout.setVisibility(View.GONE)
                hotspotEnablingIcon.setVisibility(View.GONE)
                openHotspotButton.setVisibility(View.GONE)
                stopHotspotButton.setVisibility(View.VISIBLE)
                hotspotInfosButton.setVisibility(View.VISIBLE)
            } else {
                VLog.i(
                    "OrderCardView",
                    "hotspot disable " + openHotspotLayout.getVisibility()
                )
                hotspotEnabledLayout.setVisibility(View.VISIBLE)
                hotspotEnablingIcon.setVisibility(View.GONE)
                openHotspotButton.setVisibility(View.VISIBLE)
                stopHotspotButton.setVisibility(View.GONE)
                hotspotInfosButton.setVisibility(View.GONE)
            }
        } else {
            // The else branch hides the area and its three buttons but leaves hotspotEnabledLayout
            // and hotspotEnablingIcon as they were.
            VLog.i("OrderCardView", "condition not met")
            openHotspotButton.setVisibility(View.GONE)
            stopHotspotButton.setVisibility(View.GONE)
            hotspotInfosButton.setVisibility(View.GONE)
            openHotspotLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Sets button visibility, enabled state and labels from the enabled flags and order status.
     * For the enabled order that is still enabling, only the positive button's enabled state
     * changes. Once enabling finishes, the positive button hides and the negative button shows
     * with whatever label it already had.
     */
    private fun bindActionButtons(
        bean: OrderDataBean,
        isEnabled: Boolean,
        isEnabling: Boolean,
        isCombo4: Boolean
    ) {
        if (isEnabled) {
            if (isEnabling) {
                positiveButton.isEnabled = false
            } else {
                positiveButton.setVisibility(View.GONE)
                negativeButton.setVisibility(View.VISIBLE)
            }
        } else {
            // Status values not listed (4, for example) reach the else branch, which shows
            // buy-again. Only 0, 1, 2, 3, 5 and 6 have their own branches.
            when (bean.orderStatus) {
                // Status 0 shows only the positive button, enabled and labeled with the pay
                // string.
                0 -> {
                    positiveButton.isEnabled = true
                    positiveButton.setVisibility(View.VISIBLE)
                    positiveButton.setText(context.getString(R.string.pay))
                    negativeButton.setVisibility(View.GONE)
                }

                1 -> {
                    positiveButton.setVisibility(View.GONE)
                    negativeButton.setVisibility(View.GONE)
                }

                // Statuses 2 and 3 use identical steps. While enabling, the positive button is
                // disabled, and OpenCardUtil.isPilotEnableOrder decides whether it or the negative
                // button shows. Otherwise only the enabled positive button shows. Both labels are
                // reset to enable and pause either way.
                2 -> {
                    if (isEnabling) {
                        positiveButton.isEnabled = false
                        val isPilotEnableOrder = OpenCardUtil.isPilotEnableOrder()
                        positiveButton.setVisibility(if (isPilotEnableOrder) View.GONE else View.VISIBLE)
                        negativeButton.setVisibility(if (isPilotEnableOrder) View.VISIBLE else View.GONE)
                    } else {
                        positiveButton.isEnabled = true
                        positiveButton.setVisibility(View.VISIBLE)
                        negativeButton.setVisibility(View.GONE)
                    }
                    positiveButton.setText(getContext()?.getString(R.string.text_btn_enable))
                    negativeButton.setText(getContext()?.getString(R.string.text_btn_pause))
                }

                3 -> {
                    if (isEnabling) {
                        positiveButton.isEnabled = false
                        val isPilotEnableOrder = OpenCardUtil.isPilotEnableOrder()
                        positiveButton.setVisibility(if (isPilotEnableOrder) View.GONE else View.VISIBLE)
                        negativeButton.setVisibility(if (isPilotEnableOrder) View.VISIBLE else View.GONE)
                    } else {
                        positiveButton.isEnabled = true
                        positiveButton.setVisibility(View.VISIBLE)
                        negativeButton.setVisibility(View.GONE)
                    }
                    positiveButton.setText(getContext()?.getString(R.string.text_btn_enable))
                    negativeButton.setText(getContext()?.getString(R.string.text_btn_pause))
                }

                // Status 5 shows only the negative button, labeled refund; the positive button's
                // enabled state is left unchanged.
                5 -> {
                    positiveButton.setVisibility(View.GONE)
                    negativeButton.setText(getContext()?.getString(R.string.refund))
                    negativeButton.setVisibility(View.VISIBLE)
                }

                6 -> {
                    positiveButton.setVisibility(View.GONE)
                    negativeButton.setVisibility(View.GONE)
                }

                else -> {
                    negativeButton.setVisibility(View.GONE)
                    if (isCombo4) {
                        positiveButton.setVisibility(View.GONE)
                    } else {
                        positiveButton.setVisibility(View.VISIBLE)
                    }
                    positiveButton.isEnabled = true
                    positiveButton.setText(context.getString(R.string.buy_again))
                }
            }
        }
    }

    /**
     * Only the enabled order that has finished enabling gets the bg_order_bg_using background and
     * the enabled divider color. Enabling orders and orders that are not enabled share bg_order_bg
     * and the default divider.
     */
    private fun bindCardBackground(isOrderEnabled: Boolean, isEnabling: Boolean) {
        if (isOrderEnabled) {
            if (isEnabling) {
                separator.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_data_plan_card_divider
                    )
                )
                orderContentLayout.setBackground(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.bg_order_bg
                    )
                )
            } else {
                separator.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_data_plan_card_divider_enabled
                    )
                )
                orderContentLayout.setBackground(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.bg_order_bg_using
                    )
                )
            }
        } else {
            separator.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_data_plan_card_divider
                )
            )
            orderContentLayout.setBackground(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.bg_order_bg
                )
            )
        }
    }


    /**
     * Sets the title, the tag and plan-type labels, and their colors. A voice-call order with
     * content shown hides both labels; any other case shows the plan type from
     * PlanUtil.getPlanTypeLabel.
     */
    private fun bindPlanInfo(
        bean: OrderDataBean,
        contentShown: Boolean,
        isEnabled: Boolean,
        isEnabling: Boolean,
        isCombo4: Boolean,
        isVoiceCall: Boolean
    ) {
        // The title shown and its spoken description differ: TalkBack reads
        // OrderUtil.getLocalizedPlmnName of the title.
        val title = OrderUtil.getComboNameWithCount(bean)
        titleText.text = title
        titleText.contentDescription = OrderUtil.getLocalizedPlmnName(title)

        if (isVoiceCall && contentShown) {
            tagText.setVisibility(View.GONE)
            planTypeText.setVisibility(View.GONE)
        } else {
            // INVISIBLE, unlike GONE, keeps the tag's space in the layout, so non-combo 4 cards
            // keep the same title layout.
            tagText.visibility = if (isCombo4) View.VISIBLE else View.INVISIBLE

            planTypeText.text =
                PlanUtil.getPlanTypeLabel(bean.comboType, bean.areaName)
            planTypeText.visibility = View.VISIBLE
        }

        // Enabled, finished orders use the card's enabled colors; enabling orders and orders that
        // are not enabled use the common list colors.
        if (isEnabled && !isEnabling) {
            planTypeText.setTextColor(context.getColor(R.color.color_data_plan_card_sub_enabled))
            titleText.setTextColor(context.getColor(R.color.color_data_plan_card_title))
        } else {
            planTypeText.setTextColor(context.getColor(R.color.common_list_desc_color))
            titleText.setTextColor(context.getColor(R.color.common_main_content_color))
        }
    }

    /**
     * Fills the data section. Every row is first reset to GONE, then the remaining time and the
     * data line are shown as the order allows, and all four texts get the enabled or common
     * colors.
     */
    private fun bindDataInfo(
        bean: OrderDataBean,
        isEnabled: Boolean,
        isEnabling: Boolean,
        isOneTime: Boolean
    ) {
        remainDataLayout.setVisibility(View.GONE)
        remainDataDescText.setVisibility(View.GONE)
        remainDataText.setVisibility(View.GONE)
        remainTimeDescText.setVisibility(View.GONE)
        remainTimeText.setVisibility(View.GONE)

        // 显示剩余时间
        if (OrderUtil.NEVER_EXPIRE_TIME == null || bean.dueTime != OrderUtil.NEVER_EXPIRE_TIME) {
            remainTimeText.text = OrderUtil.getRemainTimeSpan(bean)
            remainTimeDescText.setVisibility(View.VISIBLE)
            remainTimeText.setVisibility(View.VISIBLE)
        } else {
            remainTimeText.setVisibility(View.GONE)
            remainTimeDescText.setVisibility(View.GONE)
        }

        // 显示剩余流量
        if (isOneTime) {
            remainDataLayout.setVisibility(View.GONE)
            remainDataText.setVisibility(View.GONE)
            remainDataDescText.setVisibility(View.GONE)
        } else {
            remainDataLayout.setVisibility(View.VISIBLE)
            remainDataText.setVisibility(View.VISIBLE)
            remainDataDescText.setVisibility(View.VISIBLE)
            // The visible text comes from getUsedDataText, while TalkBack reads getRemainDataText.
            remainDataText.text = OrderUtil.getUsedDataText(bean)
            remainDataText.contentDescription = OrderUtil.getRemainDataText(bean)
        }

        if (isEnabled && !isEnabling) {
            remainDataDescText.setTextColor(context.getColor(R.color.color_data_plan_card_sub_enabled))
            remainDataText.setTextColor(context.getColor(R.color.color_data_plan_card_sub_enabled))
            remainTimeDescText.setTextColor(context.getColor(R.color.color_data_plan_card_sub_enabled))
            remainTimeText.setTextColor(context.getColor(R.color.color_data_plan_card_sub_enabled))
        } else {
            remainDataDescText.setTextColor(context.getColor(R.color.common_list_desc_color))
            remainDataText.setTextColor(context.getColor(R.color.common_list_desc_color))
            remainTimeDescText.setTextColor(context.getColor(R.color.common_list_desc_color))
            remainTimeText.setTextColor(context.getColor(R.color.common_list_desc_color))
        }
    }

    /**
     * Fills the message rows only for voice-call orders; for others both rows stay GONE. Position
     * 0 of voicePlanSmsConfigBeans feeds the send row and position 1 the receive row, and a null
     * list, a short list or a null entry leaves the matching row hidden.
     */
    private fun bindMessageInfo(bean: OrderDataBean, isVoiceCall: Boolean) {
        messageSendLayout.setVisibility(View.GONE)
        messageReceiveLayout.setVisibility(View.GONE)
        if (isVoiceCall) {
            val messageInfoList = bean.voicePlanSmsConfigBeans
            if (messageInfoList != null) {
                if (messageInfoList.isNotEmpty()) {
                    if (messageInfoList[0] != null) {
                        messageSendLayout.setVisibility(View.VISIBLE)
                        val sendMessageInfo: VoicePlanSmsConfigBean? = messageInfoList[0]
                        // The prefixed label is set before branching on amount. The zero branch
                        // then replaces it with the bare name, and the positive and negative
                        // branches set it again to the same value.
                        messageSendDescText.setText(
                            context.getString(
                                R.string.order_card_remain_prefix,
                                sendMessageInfo!!.name
                            )
                        )
                        // A positive amount shows amount minus usage in voice_call_message_unit.
                        // For example, amount 50 and usage 12 show 38. The difference is not
                        // clamped, so usage above amount gives a negative number.
                        if (sendMessageInfo.amount > 0) {
                            messageSendDescText.setText(
                                context.getString(
                                    R.string.order_card_remain_prefix,
                                    sendMessageInfo.name
                                )
                            )
                            messageSendText.setText(
                                context.getString(
                                    R.string.voice_call_message_unit,
                                    (sendMessageInfo.amount - sendMessageInfo.usage).toString()
                                )
                            )
                        } else {
                            // An amount of 0 shows the bare name with the not-supported text, and
                            // a negative amount shows the unlimited text.
                            if (sendMessageInfo.amount == 0) {
                                messageSendDescText.setText(sendMessageInfo.name)
                                messageSendText.setText(context.getString(R.string.order_card_remain_not_support))
                            }
                            if (sendMessageInfo.amount < 0) {
                                messageSendDescText.setText(
                                    context.getString(
                                        R.string.order_card_remain_prefix,
                                        sendMessageInfo.name
                                    )
                                )
                                messageSendText.setText(context.getString(R.string.order_card_remain_unlimited))
                            }
                        }
                    }
                }
            }
            // The receive row needs at least two entries. Its label is set inside each amount
            // branch, with no default before branching.
            if (messageInfoList != null) {
                if (messageInfoList.size >= 2) {
                    if (messageInfoList[1] != null) {
                        messageReceiveLayout.setVisibility(View.VISIBLE)
                        val receiveMessageInfo: VoicePlanSmsConfigBean? = messageInfoList[1]
                        if (receiveMessageInfo!!.amount > 0) {
                            messageReceiveDescText.setText(
                                context.getString(
                                    R.string.order_card_remain_prefix,
                                    receiveMessageInfo.name
                                )
                            )
                            messageReceiveText.setText(
                                context.getString(
                                    R.string.voice_call_message_unit,
                                    (receiveMessageInfo.amount - receiveMessageInfo.usage).toString()
                                )
                            )
                        } else {
                            if (receiveMessageInfo.amount == 0) {
                                messageReceiveDescText.setText(receiveMessageInfo.name)
                                messageReceiveText.setText(context.getString(R.string.order_card_remain_not_support))
                            }
                            if (receiveMessageInfo.amount < 0) {
                                messageReceiveDescText.setText(
                                    context.getString(
                                        R.string.order_card_remain_prefix,
                                        receiveMessageInfo.name
                                    )
                                )
                                messageReceiveText.setText(context.getString(R.string.order_card_remain_unlimited))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the status line. Every status and network view is first reset to GONE. The enabled
     * order shows either the enabling status or its network quality and operator; an order that is
     * not enabled shows a tip and status text chosen by orderStatus.
     */
    private fun bindStatusInfo(bean: OrderDataBean, isEnabled: Boolean, isEnabling: Boolean) {
        orderTipText.setVisibility(View.GONE)
        orderStatusText.setVisibility(View.GONE)

        netBadText.setVisibility(View.GONE)
        netNormalText.setVisibility(View.GONE)
        netGoodText.setVisibility(View.GONE)
        operatorNameText.setVisibility(View.GONE)

        // 显示网络状态
        if (isEnabled) {
            if (isEnabling) {
                orderStatusText.setVisibility(View.VISIBLE)
                orderStatusText.setText(R.string.text_status_enabling)
            } else {
                // Both values are read at bind time. When the signal is null and the operator name
                // is empty, all network views stay hidden.
                val signalTypeAndLevel = TelephonyUtil.getSignalTypeAndLevel()
                val operatorAlphaLong = TelephonyUtil.getOperatorAlphaLong()
                if (signalTypeAndLevel == null && TextUtils.isEmpty(
                        operatorAlphaLong
                    )
                ) {
                    orderStatusText.setVisibility(View.GONE)

                    netBadText.setVisibility(View.GONE)
                    netNormalText.setVisibility(View.GONE)
                    netGoodText.setVisibility(View.GONE)
                    operatorNameText.setVisibility(View.GONE)
                } else {
                    if (signalTypeAndLevel != null) {
                        // The cached quality is looked up by order id: 1 shows the good text, 2
                        // normal, 3 bad, and any other value shows none of the three.
                        val cachedQuality = TelephonyUtil.getCachedQuality(
                            bean.orderId
                        )
                        when (cachedQuality) {
                            1 -> {
                                SystemUtils2.unsetNightMode(netGoodText)
                                netGoodText.setVisibility(View.VISIBLE)
                                netBadText.setVisibility(View.GONE)
                                netNormalText.setVisibility(View.GONE)
                            }

                            2 -> {
                                SystemUtils2.unsetNightMode(netNormalText)
                                netNormalText.setVisibility(View.VISIBLE)
                                netBadText.setVisibility(View.GONE)
                                netGoodText.setVisibility(View.GONE)
                            }

                            3 -> {
                                netBadText.setVisibility(View.VISIBLE)
                                SystemUtils2.unsetNightMode(netBadText)
                                netNormalText.setVisibility(View.GONE)
                                netGoodText.setVisibility(View.GONE)
                            }

                            else -> {
                                netBadText.setVisibility(View.GONE)
                                netNormalText.setVisibility(View.GONE)
                                netGoodText.setVisibility(View.GONE)
                            }
                        }
                    } else {
                        netBadText.setVisibility(View.GONE)
                        netNormalText.setVisibility(View.GONE)
                        netGoodText.setVisibility(View.GONE)
                    }

                    // When the signal is null, the operator line uses the operator_name format
                    // string. Otherwise it is the network generation, or signalTypeAndLevel.first
                    // when the generation is empty, then a space and the operator name. For
                    // example, an empty generation, first LTE and operator Net give "LTE Net".
                    if (TextUtils.isEmpty(operatorAlphaLong)) {
                        operatorNameText.setVisibility(View.GONE)
                    } else {
                        operatorNameText.setVisibility(View.VISIBLE)
                        if (signalTypeAndLevel == null) {
                            operatorNameText.setText(
                                String.format(
                                    context.getString(R.string.operator_name),
                                    operatorAlphaLong
                                )
                            )
                        } else {
                            val netGeneration =
                                TelephonyUtil.getNetworkGeneration()
                            val signalType =
                                if (TextUtils.isEmpty(netGeneration)) signalTypeAndLevel.first else netGeneration
                            operatorNameText.setText(
                                String.format(
                                    "%s %s",
                                    signalType,
                                    operatorAlphaLong
                                )
                            )
                        }
                    }
                }
            }
        } else {
            // For orders that are not enabled, status picks the tip and status strings. Status 3
            // sets no tip, and values not listed fall back to OrderUtil's detail and status texts.
            when (bean.orderStatus) {
                0 -> {
                    orderTipText.setVisibility(View.VISIBLE)
                    orderTipText.text = OrderUtil.getPayTipText(bean)
                    orderStatusText.setVisibility(View.VISIBLE)
                    orderStatusText.setTextColor(context.getColor(R.color.common_list_desc_color))
                    orderStatusText.setText(R.string.not_paied_text)
                }

                1 -> {
                    orderTipText.setVisibility(View.VISIBLE)
                    orderTipText.setText(R.string.pay_success)
                    orderStatusText.setVisibility(View.VISIBLE)
                    orderStatusText.setTextColor(context.getColor(R.color.tips))
                    orderStatusText.setText(R.string.text_status_unuse)
                }

                // The status 2 tip formats activeDueTime with TimeUtil.formatDateTime. The status
                // text is the enabling string when this order is the selected one and the unused
                // string otherwise.
                2 -> {
                    orderTipText.setVisibility(View.VISIBLE)
                    orderTipText.text = context.getString(
                        R.string.activate_before_when,
                        TimeUtil.formatDateTime(Date(bean.activeDueTime))
                    )
                    orderStatusText.setVisibility(View.VISIBLE)
                    orderStatusText.setTextColor(context.getColor(R.color.common_list_desc_color))
                    if (OrderUtil.isSelectedOrderId(bean.orderId)) {
                        orderStatusText.setText(R.string.text_status_enabling)
                    } else {
                        orderStatusText.setText(R.string.text_status_unuse)
                    }
                }

                3 -> {
                    orderStatusText.setVisibility(View.VISIBLE)
                    orderStatusText.setTextColor(context.getColor(R.color.common_list_desc_color))
                    if (OrderUtil.isSelectedOrderId(bean.orderId)) {
                        orderStatusText.setText(R.string.text_status_enabling)
                    } else {
                        orderStatusText.setText(R.string.text_status_unenable)
                    }
                }

                5 -> {
                    orderStatusText.setVisibility(View.VISIBLE)
                    orderStatusText.setTextColor(context.getColor(R.color.common_list_desc_color))
                    orderStatusText.setText(R.string.text_status_unuse)
                    orderTipText.setVisibility(View.VISIBLE)
                    // Refund tip text depends on isExpiatoryOrder.
                    if (bean.isExpiatoryOrder) {
                        orderTipText.setText(R.string.expiatory_order_detail_refound)
                    } else {
                        orderTipText.setText(R.string.refound)
                    }
                }

                6 -> {
                    orderTipText.setVisibility(View.VISIBLE)
                    orderTipText.setText(R.string.order_refunding)
                    orderStatusText.setVisibility(View.VISIBLE)
                    orderStatusText.setTextColor(context.getColor(R.color.tips))
                    orderStatusText.setText(R.string.text_status_refunding)
                }

                else -> {
                    orderTipText.setVisibility(View.VISIBLE)
                    orderTipText.text = OrderUtil.getOrderStatusDetailText(bean)
                    orderStatusText.setVisibility(View.VISIBLE)
                    orderStatusText.setTextColor(context.getColor(R.color.common_list_desc_color))
                    orderStatusText.setText(OrderUtil.getOrderStatusText(bean))
                }
            }
        }

        // 设置 TalkBack 状态
        netGoodText.setContentDescription(
            context.getString(R.string.current_network_status_good)
                    + operatorNameText.getText()
        )
        netNormalText.setContentDescription(
            context.getString(R.string.current_network_status_normal)
                    + operatorNameText.getText()
        )
        netBadText.setContentDescription(
            context.getString(R.string.current_network_status_bad)
                    + operatorNameText.getText()
        )
    }

    /**
     * Fills the voice-call section for voice-call orders only. When querying is supported,
     * positions 0 and 1 of voicePlanVoiceCallConfigBeans feed the call and answer rows with the
     * same amount rules as the message rows. When it is not supported, the query guide's number
     * and prompt are shown instead.
     */
    private fun bindVoiceCallInfo(
        bean: OrderDataBean,
        isVoiceCall: Boolean,
        isSupportQuery: Boolean
    ) {
        phoneCallLayout.setVisibility(View.GONE)
        phoneAnswerLayout.setVisibility(View.GONE)
        if (isVoiceCall) {
            if (isSupportQuery) {
                val voiceCallInfoList = bean.voicePlanVoiceCallConfigBeans
                if (voiceCallInfoList != null) {
                    if (voiceCallInfoList.isNotEmpty()) {
                        if (voiceCallInfoList[0] != null) {
                            phoneCallLayout.setVisibility(View.VISIBLE)
                            val callPhoneInfo: VoicePlanVoiceCallConfigBean? =
                                voiceCallInfoList[0]
                            phoneCallDescText.setText(
                                context.getString(
                                    R.string.order_card_remain_prefix,
                                    callPhoneInfo!!.name
                                )
                            )
                            // A positive amount shows amount minus usage in voice_call_phone_unit.
                            // For example, amount 100 and usage 30 show 70. Zero shows the bare
                            // name with the not-supported text; a negative amount shows unlimited.
                            if (callPhoneInfo.amount > 0) {
                                phoneCallDescText.setText(
                                    context.getString(
                                        R.string.order_card_remain_prefix,
                                        callPhoneInfo.name
                                    )
                                )
                                phoneCallText.setText(
                                    context.getString(
                                        R.string.voice_call_phone_unit,
                                        (callPhoneInfo.amount - callPhoneInfo.usage).toString()
                                    )
                                )
                            } else {
                                if (callPhoneInfo.amount == 0) {
                                    phoneCallDescText.setText(callPhoneInfo.name)
                                    phoneCallText.setText(context.getString(R.string.order_card_remain_not_support))
                                }
                                if (callPhoneInfo.amount < 0) {
                                    phoneCallDescText.setText(
                                        context.getString(
                                            R.string.order_card_remain_prefix,
                                            callPhoneInfo.name
                                        )
                                    )
                                    phoneCallText.setText(context.getString(R.string.order_card_remain_unlimited))
                                }
                            }
                        }
                    }
                }
                // The answer row needs a second non-null entry. As with the receive row, its label
                // is set only inside the amount branches.
                if (voiceCallInfoList != null) {
                    if (voiceCallInfoList.size >= 2) {
                        if (voiceCallInfoList[1] != null) {
                            phoneAnswerLayout.setVisibility(View.VISIBLE)
                            val answerPhoneInfo: VoicePlanVoiceCallConfigBean? =
                                voiceCallInfoList[1]
                            if (answerPhoneInfo!!.amount > 0) {
                                phoneAnswerDescText.setText(
                                    context.getString(
                                        R.string.order_card_remain_prefix,
                                        answerPhoneInfo.name
                                    )
                                )
                                phoneAnswerText.setText(
                                    context.getString(
                                        R.string.voice_call_phone_unit,
                                        (answerPhoneInfo.amount - answerPhoneInfo.usage).toString()
                                    )
                                )
                            } else {
                                if (answerPhoneInfo.amount == 0) {
                                    phoneAnswerDescText.setText(answerPhoneInfo.name)
                                    phoneAnswerText.setText(context.getString(R.string.order_card_remain_not_support))
                                }
                                if (answerPhoneInfo.amount < 0) {
                                    phoneAnswerDescText.setText(
                                        context.getString(
                                            R.string.order_card_remain_prefix,
                                            answerPhoneInfo.name
                                        )
                                    )
                                    phoneAnswerText.setText(context.getString(R.string.order_card_remain_unlimited))
                                }
                            }
                        }
                    }
                }
            } else {
                // Reached for voice-call orders without query support.
                // bean.voiceCallRemainTimeQueryGuide is read here without a null check.
                queryPhoneNumberText.setText(bean.voiceCallRemainTimeQueryGuide.getNumber())
                queryPhoneDescText.text = bean.voiceCallRemainTimeQueryGuide.getPrompt()
            }
        }
    }

    /**
     * Shows the order's msisdn for voice-call orders and sets the copy behavior. For other orders
     * the row's text and listener are left as they were.
     */
    private fun bindPhoneNumber(bean: OrderDataBean, isVoiceCall: Boolean) {
        if (isVoiceCall) {
            phoneNumberText.setText(bean.getMsisdn())
            if (containsChinese(bean.getMsisdn())) {
                // 号码中含中文时不提供复制
                copyPhoneNumberIcon.setVisibility(View.GONE)
                // Setting an empty listener replaces any copy listener attached by an earlier
                // bind, so a number containing Chinese cannot be copied by tapping the row.
                phoneNumberLayout.setOnClickListener { }
            } else {
                copyPhoneNumberIcon.setVisibility(View.VISIBLE)
                // Copies the text currently shown through CopyUtils.setConsultOrderNo, then shows
                // the copy_success toast.
                phoneNumberLayout.setOnClickListener {
                    CopyUtils.setConsultOrderNo(
                        phoneNumberText.getText().toString()
                    )
                    ToastUtils.showToastText(context.getString(R.string.copy_success))
                }
            }
        }
    }

    /**
     * The refresh row shows only for an enabled, finished voice-call order, and the content's
     * bottom padding then drops to 0. Every other case hides the row and keeps 24dp of bottom
     * padding.
     */
    private fun bindRefreshPadding(
        isEnabled: Boolean,
        isEnabling: Boolean,
        isVoiceCall: Boolean
    ) {
        if (isVoiceCall && isEnabled && !isEnabling) {
            refreshLayout.setVisibility(View.VISIBLE)
            orderContentLayout.setPadding(
                orderContentLayout.paddingLeft, orderContentLayout.paddingTop,
                orderContentLayout.paddingRight, DisplayUtils.dpToPx(context, 0f)
            )
        } else {
            refreshLayout.setVisibility(View.GONE)
            orderContentLayout.setPadding(
                orderContentLayout.paddingLeft, orderContentLayout.paddingTop,
                orderContentLayout.paddingRight, DisplayUtils.dpToPx(context, 24f)
            )
        }
    }

    /**
     * Shows the tab bar only for a voice-call order with content shown, selects index, applies
     * that tab's section visibility, replaces the tab listener, and sets the tab colors from the
     * enabled flags.
     */
    private fun bindTabs(
        index: Int,
        contentShown: Boolean,
        isEnabled: Boolean,
        isEnabling: Boolean,
        isVoiceCall: Boolean,
        isSupportQuery: Boolean
    ) {
        if (isVoiceCall && contentShown) {
            tabLayout.setVisibility(View.VISIBLE)
        } else {
            tabLayout.setVisibility(View.GONE)
        }

        VLog.i("OrderCardView", "card view tab index [$index]")
        // For non-voice-call orders or index 0, the data section and hotspot area are forced
        // visible. showTabContent then runs with the same index, so a non-voice-call order bound
        // with index 1 or 2 still ends on that tab's sections.
        if (!isVoiceCall || index == 0) {
            dataLayout.setVisibility(View.VISIBLE)
            voiceCallLayout.setVisibility(View.GONE)
            messageLayout.setVisibility(View.GONE)
            queryByCallLayout.setVisibility(View.GONE)
            phoneNumberLayout.setVisibility(View.GONE)
            openHotspotLayout.setVisibility(View.VISIBLE)
        }
        // This first color pair uses the disabled primary color for both values. The pair set
        // after the listener is registered is the one that stays.
        tabLayout.setTabItemColors(
            VTabLayoutInternal.w0(
                BaseLib.getContext()
                    .getColor(R.color.order_card_disabled_tab_text_primary_color),
                BaseLib.getContext()
                    .getColor(R.color.order_card_disabled_tab_text_primary_color)
            )
        )
        // Receives the listener from the previous bind, or null on the first bind, before the
        // field is replaced below.
        tabLayout.n1(internalTabListener)
        // The selection is set before the new listener is registered, and showTabContent is called
        // directly so the sections match index without relying on a callback.
        tabLayout.setSelectTab(index)
        showTabContent(index, isEnabled, isEnabling, isSupportQuery)
        // 注册tab切换监听器
        internalTabListener = object : VTabLayoutInternal.n_2 {
            override fun a(tab: VTabLayoutInternal.p_2?) {
            }

            // Forwards to the external listener first, then logs and switches sections with
            // tab?.i() as the index. A null tab passes null, which showTabContent ignores.
            override fun b(tab: VTabLayoutInternal.p_2?) {
                if (externalTabListener != null) {
                    externalTabListener!!.b(tab)
                }

                val tabIndex = tab?.i()
                val orderId = order?.orderId
                VLog.i("OrderCardView", "onTabSelected [$tabIndex] order id$orderId")
                showTabContent(tab?.i(), isEnabled, isEnabling, isSupportQuery)
            }

            override fun c(tab: VTabLayoutInternal.p_2?) {
            }
        }
        // The new object is stored in internalTabListener so that the next bindTabs can pass it to
        // n1.
        tabLayout.a0(internalTabListener)

        // Final tab colors: the enabled, finished order gets order_card_tab_text_secondary_color
        // and order_card_tab_text_primary_color. Enabling orders and orders that are not enabled
        // get the disabled secondary and primary pair.
        if (isEnabled) {
            if (isEnabling) {
                tabLayout.setTabItemColors(
                    VTabLayoutInternal.w0(
                        BaseLib.getContext()
                            .getColor(R.color.order_card_disabled_tab_text_secondary_color),
                        BaseLib.getContext()
                            .getColor(R.color.order_card_disabled_tab_text_primary_color)
                    )
                )
            } else {
                tabLayout.setTabItemColors(
                    VTabLayoutInternal.w0(
                        BaseLib.getContext()
                            .getColor(R.color.order_card_tab_text_secondary_color),
                        BaseLib.getContext()
                            .getColor(R.color.order_card_tab_text_primary_color)
                    )
                )
            }
        } else {
            tabLayout.setTabItemColors(
                VTabLayoutInternal.w0(
                    BaseLib.getContext()
                        .getColor(R.color.order_card_disabled_tab_text_secondary_color),
                    BaseLib.getContext()
                        .getColor(R.color.order_card_disabled_tab_text_primary_color)
                )
            )
        }
    }

    /**
     * Lives in the companion object, so every card in the process shares one manual-refresh
     * timestamp and one 30-second window.
     */
    companion object {
        private var lastManualRefreshTime: Long = 0
    }
}
