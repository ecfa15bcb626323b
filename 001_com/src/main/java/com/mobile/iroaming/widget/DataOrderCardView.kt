/*
 * Renders one data-plan order as a card, setting background, title colours, status text, the
 * signal and operator line, remaining data and time, action buttons and hotspot controls. Each
 * choice depends on the order's status and on whether its id is the enabled one or the selected
 * one. The public bindOrder stores the bean and calls the private bindOrder. That method computes
 * those flags once and passes them to each bind helper in a fixed sequence. The same private path
 * also runs once during construction with no order, which hides the card. Hotspot controls are
 * also redrawn on their own through setLoadingState, which a HotspotManager listener calls while
 * the view is attached.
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
import com.mobile.iroaming.manager.HotspotManager
import com.mobile.iroaming.widget.corner.RoundCornerLinearLayout

import app.util.AccessibilityUtils
import app.util.DisplayUtils
import app.util.OpenCardUtil
import app.util.OrderUtil
import app.util.PlanUtil
import app.util.SymbolUtils
import app.util.SystemUtils2
import app.util.TelephonyUtil
import app.util.TimeUtil
import app.util.ViewPressUtils

import java.util.Date

import vivo.util.VLog

class DataOrderCardView : FrameLayout, OrderCardView {

    companion object {
        private const val TAG = "OrderCardView"
    }

    /**
     * Last bean passed to the public bindOrder, and null until then. setLoadingState reads it to
     * decide whether the hotspot controls may show.
     */
    private var order: OrderDataBean? = null

    /**
     * Spinner for hotspotEnablingIcon. It is built in reloadOrder during construction, so it
     * exists before any open-hotspot click can start it.
     */
    private var rotateAnimation: RotateAnimation? = null

    /**
     * A new listener is created on each attach and unregistered on detach, so the manager holds it
     * only while the view is in a window.
     */
    private var hotspotStateListener: HotspotManager.HotspotStateListener? = null

    /**
     * Kotlin runs init blocks and property initializers in declaration order. This inflation must
     * therefore stay above the findViewById properties below; if it moved after them, each lookup
     * would search an empty layout.
     */
    init {
        inflate(context, R.layout.layout_order_card, this)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val orderContentLayout: RoundCornerLinearLayout =
        findViewById(R.id.order_card_layout_order_content)
    private val separatorView: View = findViewById(R.id.order_card_separator)
    private val planTypeView: TextView = findViewById(R.id.order_card_tv_plan_type)
    private val tagView: TextView = findViewById(R.id.order_card_tv_tag)
    private val orderTipView: TextView = findViewById(R.id.order_card_tv_order_tip)
    private val orderStatusView: TextView = findViewById(R.id.order_card_tv_order_status)
    private val netGoodView: TextView = findViewById(R.id.order_card_tv_net_status_good)
    private val netNormalView: TextView = findViewById(R.id.order_card_tv_net_status_normal)
    private val netBadView: TextView = findViewById(R.id.order_card_tv_net_status_bad)
    private val orderTitleView: TextView = findViewById(R.id.order_card_tv_order_title)
    private val operatorNameView: TextView = findViewById(R.id.order_card_tv_operator_name)

    private val positiveButton: IroamingButton = findViewById(R.id.order_card_btn_positive)
    private val negativeButton: IroamingButton = findViewById(R.id.order_card_btn_negative)
    private val actionButtonContainer: FrameLayout = findViewById(R.id.order_card_fl_action_button)

    private val openHotspotContainer: LinearLayout = findViewById(R.id.order_card_ll_open_hotspot)
    private val hotspotEnabledContainer: LinearLayout = findViewById(R.id.order_card_ll_hotspot_enabled)
    private val openHotspotButton: IroamingButton = findViewById(R.id.order_card_btn_open_hotspot)
    private val stopHotspotButton: IroamingButton = findViewById(R.id.order_card_btn_stop_hotspot)
    private val hotspotInfoButton: IroamingButton = findViewById(R.id.order_card_btn_hotspot_infos)
    private val hotspotEnablingIcon: ImageView = findViewById(R.id.order_card_iv_hotspot_enabling)

    private val dataContainer: LinearLayout = findViewById(R.id.order_card_layout_data)
    private val remainDataContainer: LinearLayout = findViewById(R.id.order_card_ll_remain_data)
    private val remainDataDescView: TextView = findViewById(R.id.order_card_tv_remain_data_desc)
    private val remainDataView: TextView = findViewById(R.id.order_card_tv_remain_data)
    private val remainTimeDescView: TextView = findViewById(R.id.order_card_tv_remain_time_desc)
    private val remainTimeView: TextView = findViewById(R.id.order_card_tv_remain_time)

    /**
     * Runs after every view property is assigned. The order field is still null here, so this bind
     * only sets up the animation and icon and then hides the card until a bean is bound.
     */
    init {
        reloadOrder(true)
    }


    /**
     * Hotspot controls appear only when the order is enabled, it is not a pilot free order, and
     * the device runs API level R or higher. With the hotspot on, the stop and info buttons show;
     * with it off, the open button and hotspotEnabledContainer show. For example, an enabled paid
     * order on API level 29 falls to the else branch and all controls are hidden.
     */
    private fun bindHotspotView(
        isOrderEnabled: Boolean,
        isPilotFreeOrder: Boolean,
        isHotspotEnabled: Boolean
    ) {
        val reqBuildVersion = Build.VERSION.SDK_INT
        VLog.i(
            TAG,
            "bindHotspotView - is order enabled:[$isOrderEnabled] ,pilot free order:[$isPilotFreeOrder] ,is hotspot enabled[$isHotspotEnabled] ,sdk required:[${reqBuildVersion < Build.VERSION_CODES.R}]"
        )
        if (isOrderEnabled && !isPilotFreeOrder && reqBuildVersion >= Build.VERSION_CODES.R) {
            openHotspotContainer.visibility = View.VISIBLE
            if (isHotspotEnabled) {
                VLog.i(TAG, "hotspot enabled " + openHotspotContainer.visibility)
                hotspotEnabledContainer.visibility = View.GONE
                hotspotEnablingIcon.visibility = View.GONE
                openHotspotButton.visibility = View.GONE
                stopHotspotButton.visibility = View.VISIBLE
                hotspotInfoButton.visibility = View.VISIBLE
            } else {
                VLog.i(TAG, "hotspot disable " + openHotspotContainer.visibility)
                hotspotEnabledContainer.visibility = View.VISIBLE
                hotspotEnablingIcon.visibility = View.GONE
                openHotspotButton.visibility = View.VISIBLE
                stopHotspotButton.visibility = View.GONE
                hotspotInfoButton.visibility = View.GONE
            }
        } else {
            // In this branch hotspotEnabledContainer and hotspotEnablingIcon keep whatever
            // visibility they had before; only the three buttons and openHotspotContainer are
            // hidden.
            VLog.i(TAG, "condition not met")
            openHotspotButton.visibility = View.GONE
            stopHotspotButton.visibility = View.GONE
            hotspotInfoButton.visibility = View.GONE
            openHotspotContainer.visibility = View.GONE
        }
    }

    override fun setOnShareHotspotButtonClickListener(onClickListener: OnClickListener) {
        hotspotInfoButton.setOnClickListener(onClickListener)
    }

    /**
     * Wraps the caller's listener so a press first shows the spinning icon and clears the button
     * label. While the icon is visible, further presses are ignored; setLoadingState is what hides
     * the icon and restores the label. The listener receives this card view, not the button,
     * because this inside the lambda refers to the enclosing view.
     */
    override fun setOnOpenHotspotButtonClickListener(onClickListener: OnClickListener) {
        openHotspotButton.setOnClickListener {
            if (hotspotEnablingIcon.visibility != View.VISIBLE) {
                hotspotEnablingIcon.visibility = View.VISIBLE
                hotspotEnablingIcon.startAnimation(rotateAnimation)
                openHotspotButton.setText("")
                onClickListener.onClick(this)
            }

        }
    }

    override fun setOnStopOpenHotspotButtonClickListener(onClickListener: OnClickListener) {
        stopHotspotButton.setOnClickListener(onClickListener)
    }


    /**
     * An order that is enabled and also selected only has its positive button disabled, so the
     * button's visibility and label stay as the previous bind left them. An enabled order that is
     * not selected shows only the negative button, again with its earlier label. All other orders
     * are handled by orderStatus.
     */
    private fun bindActionButtons(
        bean: OrderDataBean,
        isOrderEnabled: Boolean,
        isOrderEnabling: Boolean,
        isPilotFreeOrder: Boolean
    ) {
        if (isOrderEnabled) {
            if (isOrderEnabling) {
                positiveButton.isEnabled = false
            } else {
                positiveButton.visibility = View.GONE
                negativeButton.visibility = View.VISIBLE
            }
        } else {
            // Statuses 2 and 3 run the same code and set the labels to enable and pause. For a
            // pilot free order, the positive button is disabled and
            // OpenCardUtil.isPilotEnableOrder picks which single button is visible. Otherwise only
            // an enabled positive button shows.
            when (bean.orderStatus) {
                0 -> {
                    positiveButton.isEnabled = true
                    positiveButton.visibility = View.VISIBLE
                    positiveButton.setText(context.getString(R.string.pay))
                    negativeButton.visibility = View.GONE
                }

                1 -> {
                    positiveButton.visibility = View.GONE
                    negativeButton.visibility = View.GONE
                }

                2 -> {
                    positiveButton.setText(context?.getString(R.string.text_btn_enable))
                    negativeButton.setText(context?.getString(R.string.text_btn_pause))
                    if (isPilotFreeOrder) {
                        positiveButton.isEnabled = false
                        val showEnable = OpenCardUtil.isPilotEnableOrder()
                        positiveButton.visibility = if (showEnable) View.GONE else View.VISIBLE
                        negativeButton.visibility = if (showEnable) View.VISIBLE else View.GONE
                    } else {
                        positiveButton.isEnabled = true
                        positiveButton.visibility = View.VISIBLE
                        negativeButton.visibility = View.GONE
                    }
                }

                // Status 5 shows only the negative button, relabelled with R.string.refund.
                5 -> {
                    positiveButton.visibility = View.GONE
                    negativeButton.setText(context?.getString(R.string.refund))
                    negativeButton.visibility = View.VISIBLE
                }

                3 -> {
                    positiveButton.setText(context?.getString(R.string.text_btn_enable))
                    negativeButton.setText(context?.getString(R.string.text_btn_pause))
                    if (isPilotFreeOrder) {
                        positiveButton.isEnabled = false
                        val showEnable = OpenCardUtil.isPilotEnableOrder()
                        positiveButton.visibility = if (showEnable) View.GONE else View.VISIBLE
                        negativeButton.visibility = if (showEnable) View.VISIBLE else View.GONE
                    } else {
                        positiveButton.isEnabled = true
                        positiveButton.visibility = View.VISIBLE
                        negativeButton.visibility = View.GONE
                    }
                }

                6 -> {
                    positiveButton.visibility = View.GONE
                    negativeButton.visibility = View.GONE
                }

                else -> {
                    // Any status not listed above gets the buy_again label on the positive button.
                    // Pilot free orders hide that button, but it is set enabled in both cases.
                    negativeButton.visibility = View.GONE
                    if (isPilotFreeOrder) {
                        positiveButton.visibility = View.GONE
                    } else {
                        positiveButton.visibility = View.VISIBLE
                    }
                    positiveButton.isEnabled = true
                    positiveButton.setText(context.getString(R.string.buy_again))
                }
            }
        }
    }

    /**
     * Only an enabled order that is not also selected gets the _enabled divider colour and the
     * bg_order_bg_using background. The selected case and every non-enabled order share the
     * default pair.
     */
    private fun bindBackground(isOrderEnabled: Boolean, isOrderEnabling: Boolean) {
        if (isOrderEnabled) {
            if (isOrderEnabling) {
                separatorView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_data_plan_card_divider
                    )
                )
                orderContentLayout.background = ContextCompat.getDrawable(
                    context, R.drawable.bg_order_bg
                )
            } else {
                separatorView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_data_plan_card_divider_enabled
                    )
                )
                orderContentLayout.background = ContextCompat.getDrawable(
                    context, R.drawable.bg_order_bg_using
                )
            }
        } else {
            separatorView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_data_plan_card_divider
                )
            )
            orderContentLayout.background = ContextCompat.getDrawable(
                context, R.drawable.bg_order_bg
            )
        }
    }

    /**
     * The title comes from OrderUtil.getComboNameWithCount, and its accessibility description is
     * the localized PLMN form of that same string. The tag uses INVISIBLE rather than GONE, so its
     * space stays reserved on orders that are not pilot free. Text colours follow the same
     * enabled-and-not-selected rule as bindBackground.
     */
    private fun bindTitle(
        bean: OrderDataBean,
        isOrderEnabled: Boolean,
        isOrderEnabling: Boolean,
        isPilotFreeOrder: Boolean
    ) {
        val orderComboName = OrderUtil.getComboNameWithCount(bean)
        orderTitleView.text = orderComboName
        orderTitleView.contentDescription = OrderUtil.getLocalizedPlmnName(orderComboName)
        tagView.visibility = if (isPilotFreeOrder) View.VISIBLE else View.INVISIBLE
        planTypeView.text = PlanUtil.getPlanTypeLabel(bean.comboType, bean.areaName)
        planTypeView.visibility = View.VISIBLE
        if (isOrderEnabled && !isOrderEnabling) {
            planTypeView.setTextColor(
                context.getColor(
                    R.color.color_data_plan_card_sub_enabled
                )
            )
            orderTitleView.setTextColor(
                context.getColor(
                    R.color.color_data_plan_card_title
                )
            )
        } else {
            planTypeView.setTextColor(
                context.getColor(
                    R.color.common_list_desc_color
                )
            )
            orderTitleView.setTextColor(
                context.getColor(
                    R.color.common_main_content_color
                )
            )
        }
    }

    /**
     * Called only when bindOrder's data-block condition holds. Every row is hidden first and then
     * shown as needed, so nothing from an earlier order's bind survives.
     */
    private fun bindDataInfo(
        bean: OrderDataBean,
        isOrderEnabled: Boolean,
        isOrderEnabling: Boolean,
        isOrderDayType: Boolean
    ) {
        dataContainer.visibility = View.VISIBLE
        remainDataContainer.visibility = View.GONE
        remainDataDescView.visibility = View.GONE
        remainDataView.visibility = View.GONE
        remainTimeDescView.visibility = View.GONE
        remainTimeView.visibility = View.GONE

        // A dueTime equal to OrderUtil.NEVER_EXPIRE_TIME hides the remaining-time pair. Any other
        // value shows the span from getRemainTimeSpan.
        if (bean.dueTime == OrderUtil.NEVER_EXPIRE_TIME) {
            remainTimeView.visibility = View.GONE
            remainTimeDescView.visibility = View.GONE
        } else {
            remainTimeView.text = OrderUtil.getRemainTimeSpan(bean)
            remainTimeDescView.visibility = View.VISIBLE
            remainTimeView.visibility = View.VISIBLE
        }

        // One-time combo orders, as judged by isOneTimeCombo, get no data row.
        if (isOrderDayType) {
            remainDataContainer.visibility = View.GONE
            remainDataView.visibility = View.GONE
            remainDataDescView.visibility = View.GONE
        } else {
            remainDataContainer.visibility = View.VISIBLE
            remainDataView.visibility = View.VISIBLE
            remainDataDescView.visibility = View.VISIBLE
            // The visible text is the used-data text, while the spoken description is the
            // remaining-data text, so the two can differ.
            remainDataView.text = OrderUtil.getUsedDataText(bean)
            remainDataView.contentDescription = OrderUtil.getRemainDataText(bean)
        }

        // Enabled orders that are not selected use the sub-enabled colour; all others use the list
        // description colour.
        if (isOrderEnabled && !isOrderEnabling) {
            remainDataDescView.setTextColor(
                context.getColor(
                    R.color.color_data_plan_card_sub_enabled
                )
            )
            remainDataView.setTextColor(
                context.getColor(
                    R.color.color_data_plan_card_sub_enabled
                )
            )
            remainTimeDescView.setTextColor(
                context.getColor(
                    R.color.color_data_plan_card_sub_enabled
                )
            )
            remainTimeView.setTextColor(
                context.getColor(
                    R.color.color_data_plan_card_sub_enabled
                )
            )
        } else {
            remainDataDescView.setTextColor(
                context.getColor(
                    R.color.common_list_desc_color
                )
            )
            remainDataView.setTextColor(
                context.getColor(
                    R.color.common_list_desc_color
                )
            )
            remainTimeDescView.setTextColor(
                context.getColor(
                    R.color.common_list_desc_color
                )
            )
            remainTimeView.setTextColor(
                context.getColor(
                    R.color.common_list_desc_color
                )
            )
        }
    }

    /**
     * Starts by hiding all six status views, so each branch turns on only what it needs. An
     * enabled order shows either the enabling text, when it is also the selected id, or a
     * signal-quality badge and an operator line. Any other order is described by orderStatus.
     */
    private fun bindStatus(bean: OrderDataBean, isOrderEnabled: Boolean, isOrderEnabling: Boolean) {
        orderTipView.visibility = View.GONE
        orderStatusView.visibility = View.GONE
        netBadView.visibility = View.GONE
        netNormalView.visibility = View.GONE
        netGoodView.visibility = View.GONE
        operatorNameView.visibility = View.GONE

        if (isOrderEnabled) {
            if (isOrderEnabling) {
                orderStatusView.visibility = View.VISIBLE
                orderStatusView.setText(R.string.text_status_enabling)
            } else {
                val signalInfo = TelephonyUtil.getSignalTypeAndLevel()
                val operatorName = TelephonyUtil.getOperatorAlphaLong()
                // With no signal info and no operator name, the line stays empty; these GONE calls
                // repeat the reset above.
                if (signalInfo == null && TextUtils.isEmpty(operatorName)) {
                    orderStatusView.visibility = View.GONE
                    netBadView.visibility = View.GONE
                    netNormalView.visibility = View.GONE
                    netGoodView.visibility = View.GONE
                    operatorNameView.visibility = View.GONE
                } else {
                    if (signalInfo != null) {
                        // Quality comes from a per-order cache, not from signalInfo. A value of 3
                        // shows the bad badge, 2 the normal one, 1 the good one, and any other
                        // value shows none. SystemUtils2.unsetNightMode is applied only to the
                        // badge about to be shown.
                        val level = TelephonyUtil.getCachedQuality(bean.orderId)
                        when (level) {
                            3 -> {
                                netBadView.visibility = View.VISIBLE
                                SystemUtils2.unsetNightMode(netBadView)
                                netNormalView.visibility = View.GONE
                                netGoodView.visibility = View.GONE
                            }

                            2 -> {
                                SystemUtils2.unsetNightMode(netNormalView)
                                netBadView.visibility = View.GONE
                                netNormalView.visibility = View.VISIBLE
                                netGoodView.visibility = View.GONE
                            }

                            1 -> {
                                SystemUtils2.unsetNightMode(netGoodView)
                                netBadView.visibility = View.GONE
                                netNormalView.visibility = View.GONE
                                netGoodView.visibility = View.VISIBLE
                            }

                            else -> {
                                netBadView.visibility = View.GONE
                                netNormalView.visibility = View.GONE
                                netGoodView.visibility = View.GONE
                            }
                        }
                    } else {
                        netBadView.visibility = View.GONE
                        netNormalView.visibility = View.GONE
                        netGoodView.visibility = View.GONE
                    }
                    if (TextUtils.isEmpty(operatorName)) {
                        operatorNameView.visibility = View.GONE
                    } else {
                        operatorNameView.visibility = View.VISIBLE
                        // Without signal info, the operator name goes through the
                        // R.string.operator_name format. With signal info, the line is the network
                        // generation, or signalInfo.first when that is empty, followed by a space
                        // and the name. For example, generation "4G" and operator "Carrier" give
                        // "4G Carrier".
                        if (signalInfo == null) {
                            operatorNameView.text =
                                String.format(context.getString(R.string.operator_name), operatorName)
                        } else {
                            val networkGeneration = TelephonyUtil.getNetworkGeneration()
                            val signalLevelText =
                                if (TextUtils.isEmpty(networkGeneration)) signalInfo.first as String else networkGeneration
                            operatorNameView.text =
                                String.format("%s %s", signalLevelText, operatorName)
                        }
                    }
                }
            }
        } else {
            // Sets per-status text for orders that are not enabled. Statuses 2 and 3 still report
            // the enabling text when OrderUtil.isSelectedOrderId matches, so a selected but not
            // yet enabled order reads as enabling. Status 2 also shows the activation deadline,
            // taken from activeDueTime and formatted by TimeUtil.
            when (bean.orderStatus) {
                0 -> {
                    orderTipView.visibility = View.VISIBLE
                    orderTipView.text = OrderUtil.getPayTipText(bean)

                    orderStatusView.visibility = View.VISIBLE
                    orderStatusView.setTextColor(context.getColor(R.color.common_list_desc_color))
                    orderStatusView.setText(R.string.not_paied_text)
                }

                1 -> {
                    orderTipView.visibility = View.VISIBLE
                    orderTipView.setText(R.string.pay_success)

                    orderStatusView.visibility = View.VISIBLE
                    orderStatusView.setTextColor(context.getColor(R.color.tips))
                    orderStatusView.setText(R.string.text_status_unuse)
                }

                2 -> {
                    orderTipView.visibility = View.VISIBLE
                    orderTipView.text = context.getString(
                        R.string.activate_before_when,
                        TimeUtil.formatDateTime(Date(bean.activeDueTime))
                    )

                    orderStatusView.visibility = View.VISIBLE
                    orderStatusView.setTextColor(context.getColor(R.color.common_list_desc_color))
                    if (OrderUtil.isSelectedOrderId(bean.orderId)) {
                        orderStatusView.setText(R.string.text_status_enabling)
                    } else {
                        orderStatusView.setText(R.string.text_status_unuse)
                    }
                }

                // Status 5 uses isExpiatoryOrder to pick between two refund tip strings.
                5 -> {
                    orderStatusView.visibility = View.VISIBLE
                    orderStatusView.setTextColor(context.getColor(R.color.common_list_desc_color))
                    orderStatusView.setText(R.string.text_status_unuse)

                    orderTipView.visibility = View.VISIBLE
                    if (bean.isExpiatoryOrder) {
                        orderTipView.setText(R.string.expiatory_order_detail_refound)
                    } else {
                        orderTipView.setText(R.string.refound)
                    }
                }

                // Status 3 leaves orderTipView hidden, as set by the reset above.
                3 -> {
                    orderStatusView.visibility = View.VISIBLE
                    orderStatusView.setTextColor(context.getColor(R.color.common_list_desc_color))
                    if (OrderUtil.isSelectedOrderId(bean.orderId)) {
                        orderStatusView.setText(R.string.text_status_enabling)
                    } else {
                        orderStatusView.setText(R.string.text_status_unenable)
                    }
                }

                6 -> {
                    orderTipView.visibility = View.VISIBLE
                    orderTipView.setText(R.string.order_refunding)

                    orderStatusView.visibility = View.VISIBLE
                    orderStatusView.setTextColor(context.getColor(R.color.tips))
                    orderStatusView.setText(R.string.text_status_refunding)
                }

                else -> {
                    // Unlisted statuses take both the tip and the status text from OrderUtil,
                    // based on the bean.
                    orderTipView.visibility = View.VISIBLE
                    orderTipView.text = OrderUtil.getOrderStatusDetailText(bean)

                    orderStatusView.visibility = View.VISIBLE
                    orderStatusView.setTextColor(context.getColor(R.color.common_list_desc_color))
                    orderStatusView.text = OrderUtil.getOrderStatusText(bean)
                }
            }
        }
        // 无障碍朗读
        netGoodView.contentDescription =
            context.getString(R.string.current_network_status_good) + operatorNameView.text
        // Each description appends operatorNameView.text, so these assignments must come after the
        // operator branch above. When that view is hidden, its text is not cleared and is still
        // appended.
        netNormalView.contentDescription =
            context.getString(R.string.current_network_status_normal) + operatorNameView.text
        netBadView.contentDescription =
            context.getString(R.string.current_network_status_bad) + operatorNameView.text

    }

    /**
     * A null bean only hides the card. Otherwise every flag is computed once and handed to the
     * bind helpers. orderDiffer is only logged here, and the hotspot state is read from
     * HotspotManager at the moment of binding.
     */
    private fun bindOrder(bean: OrderDataBean?, orderDiffer: Boolean) {
        setCardVisible(bean != null)
        bean?.let {
            val isOrderEnabled = OrderUtil.isEnabledOrderId(it.orderId)
            val isOrderEnabling = OrderUtil.isSelectedOrderId(it.orderId)
            val isOrderDayType = OrderUtil.isOneTimeCombo(it)
            val isPilotFreeOrder = OrderUtil.isCombo4Order(it)
            val isHotspotEnabled = HotspotManager.getInstance().isHotspotOpen
            val isExpired = bean.orderStatus == 6 && isOrderEnabled
            // the data block is shown for status 2 and 3, and for status 6 while the order is still enabled
            val isDispenseBefore = bean.orderStatus == 2
                    || bean.orderStatus == 3
                    || isExpired
            VLog.d(TAG, "bind order card view [$bean]")
            VLog.i(
                TAG,
                "bind order diff:[$orderDiffer] isOrderEnabled:[$isOrderEnabled] isOrderEnabling:[$isOrderEnabling] isOrderDayType:[$isOrderDayType] isPilotFreeOrder:[$isPilotFreeOrder] isHotspotEnabled:[$isHotspotEnabled"
            )
            bindBackground(isOrderEnabled, isOrderEnabling)
            bindTitle(it, isOrderEnabled, isOrderEnabling, isPilotFreeOrder)
            bindStatus(it, isOrderEnabled, isOrderEnabling)
            // orderTipView gets 16dp of top padding when the data block follows and 4dp otherwise;
            // its left, right and bottom padding are kept as they are.
            if (isDispenseBefore) {
                orderTipView.setPadding(
                    /* left = */ orderTipView.paddingLeft,
                    /* top = */ DisplayUtils.dpToPx(context, 16f),
                    /* right = */ orderTipView.paddingRight,
                    /* bottom = */ orderTipView.paddingBottom
                )
                bindDataInfo(it, isOrderEnabled, isOrderEnabling, isOrderDayType)
            } else {
                dataContainer.visibility = View.GONE
                orderTipView.setPadding(
                    /* left = */ orderTipView.paddingLeft,
                    /* top = */ DisplayUtils.dpToPx(context, 4f),
                    /* right = */ orderTipView.paddingRight,
                    /* bottom = */ orderTipView.paddingBottom
                )
            }
            bindActionButtons(it, isOrderEnabled, isOrderEnabling, isPilotFreeOrder)
            bindHotspotView(
                isOrderEnabled = isOrderEnabled,
                isPilotFreeOrder = isPilotFreeOrder,
                isHotspotEnabled = isHotspotEnabled
            )
        }

    }

    /**
     * Construction-time setup before the first bind. It resets night mode and the accessibility
     * delegate on the content layout and hides the operator line from accessibility services,
     * since its text is also appended to the badge descriptions in bindStatus. It then builds a
     * one-second, linear, endlessly repeating rotation about the icon's centre and places the
     * warning icon at the start of the remaining-data label.
     */
    private fun reloadOrder(orderDiffer: Boolean) {
        SystemUtils2.unsetNightMode(orderContentLayout)
        AccessibilityUtils.resetAccessibilityDelegate(orderContentLayout)
        AccessibilityUtils.setImportantForAccessibility(operatorNameView, false)
        rotateAnimation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 1000
        }
        rotateAnimation?.interpolator = LinearInterpolator()
        rotateAnimation?.repeatCount = Animation.INFINITE
        val warnIcon = SymbolUtils.getWarnIcon(mContext)
        SymbolUtils.setStartDrawableWithPadding(remainDataDescView, warnIcon)
        bindOrder(order, orderDiffer)
    }

    /**
     * orderDiffer is true when no order was stored before or the id has changed; for example,
     * going from null to any order gives true. The bean is stored before binding so that
     * setLoadingState sees it later.
     */
    override fun bindOrder(order: OrderDataBean) {
        VLog.d(TAG, "update old id:${this.order?.orderId} new id:${order.orderId}")
        val orderDiffer = this.order?.orderId != order.orderId
        this.order = order
        bindOrder(order, orderDiffer)
    }

    /**
     * Redraws only the hotspot controls with the given state, then stops the spinner started by
     * the open-hotspot click and restores the button label. The order flags come from the stored
     * order; with no order bound, null is passed to both OrderUtil checks.
     */
    override fun setLoadingState(hotspotEnabled: Boolean) {
        VLog.i(TAG, "onHotspotStateChange [${hotspotEnabled}]")
        val isPilotFreeOrder = OrderUtil.isCombo4Order(order)
        bindHotspotView(
            isOrderEnabled = OrderUtil.isEnabledOrderId(order?.orderId),
            isPilotFreeOrder = isPilotFreeOrder,
            isHotspotEnabled = hotspotEnabled
        )
        if (hotspotEnablingIcon.animation != null) {
            hotspotEnablingIcon.animation.cancel()
        }
        hotspotEnablingIcon.visibility = View.GONE
        openHotspotButton.setText(context.getString(R.string.hotspot_enable))
    }

    /**
     * On each state change, the listener reads isHotspotOpen from HotspotManager and passes it to
     * setLoadingState, which also clears any running spinner.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        VLog.i(TAG, "onAttachedToWindow")
        hotspotStateListener =
            HotspotManager.HotspotStateListener {
                setLoadingState(HotspotManager.getInstance().isHotspotOpen)
            }
        hotspotStateListener?.let {
            HotspotManager.getInstance().registerHotspotStateChangeListener(it)
        }
    }

    /**
     * Removes the instance registered on attach. The field keeps its reference until the next
     * attach replaces it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        VLog.i(TAG, "onDetachedFromWindow $hotspotStateListener")
        hotspotStateListener?.let {
            HotspotManager.getInstance().unregisterHotspotStateChangeListener(it)
        }
    }

    override fun setOnOrderCardClickListener(onClickListener: View.OnClickListener) {
        ViewPressUtils.setPressAnimType(orderContentLayout, 1)
        orderContentLayout.setOnClickListener(onClickListener)
    }

    override fun setOnOrderRemainDataTipClickListener(onClickListener: OnClickListener) {
        remainDataDescView.setOnClickListener(onClickListener)
    }

    /**
     * The callback receives the button's current label, which bindActionButtons sets per status
     * (pay, enable, buy_again), so callers tell actions apart by that text.
     */
    override fun setBtnPositiveButtonClickListener(listener: (String) -> Unit) {
        positiveButton.setOnClickListener {
            listener.invoke(positiveButton.buttonTextView.text.toString())
        }
    }

    /**
     * Same as for the positive button: the callback receives the current label, such as pause or
     * refund, or whatever an earlier bind left.
     */
    override fun setBtnNegativeButtonClickListener(listener: (String) -> Unit) {
        negativeButton.setOnClickListener {
            listener.invoke(negativeButton.buttonTextView.text.toString())
        }
    }

    override fun setOnBadNetStatusTipClickListener(onClickListener: OnClickListener) {
        netBadView.setOnClickListener(onClickListener)
    }

    /**
     * GONE is used rather than INVISIBLE, so a card without an order takes no space in its parent.
     */
    fun setCardVisible(isVisible: Boolean) {
        visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
