/*
 * Shows the home page's hot plans: a subtitle that opens the all-locations screen, and a
 * RecyclerView whose HotPlanAdapter binds each ComboDetailData into an item_plan row. Data enters
 * through updatePlans, which hides the whole view for a null or empty list. Row taps go to
 * HotPlanDetailListener, and purchase taps go to HotPlanBuyListener, which forwards them to the
 * listener passed to setOnBuyPlanListener. That outer listener is read only when a purchase is
 * tapped, so it can be set at any time before then; until it is set, purchase taps do nothing.
 */
package com.mobile.iroaming.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mobile.iroaming.R
import com.mobile.iroaming.activity.AllLocationActivity
import com.mobile.iroaming.bean.ComboDetailData
import com.mobile.iroaming.bean.ContinentType
import com.mobile.iroaming.bean.OrderStockType
import com.mobile.iroaming.manager.GlobalDataManager
import com.mobile.iroaming.widget.IroamingButton
import com.vivo.expose.view.ExposableRelativeLayout
import com.vivo.ic.BaseLib

import app.util.AccessibilityUtils
import app.util.DisplayUtils
import app.util.OrderUtil
import app.util.PlanUtil
import app.util.ScreenLayoutUtil
import app.util.SymbolUtils
import app.util.SystemUtils2

/**
 * 首页热门套餐View
 */
class MainHotPlanView : FrameLayout {

    private val subtitleView: TextView?
    private val recyclerView: RecyclerView?
    private var adapter: HotPlanAdapter? = null
    /**
     * Receives throttled purchase taps. It stays null until setOnBuyPlanListener is called, and
     * HotPlanBuyListener reads it through getBuyPlanListener.
     */
    private var buyPlanListener: OnPlanClickListener? = null

    /**
     * Callback for both row taps and purchase taps; it gets the plan captured when the row was
     * bound.
     */
    interface OnPlanClickListener {
        fun onPlanClick(plan: ComboDetailData?)
    }

    /**
     * Inflates the layout into this frame and makes the subtitle open the all-locations screen. It
     * then attaches a vertical list whose adapter sends row taps to HotPlanDetailListener and
     * purchase taps to HotPlanBuyListener.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.layout_main_hot_plan, this)
        subtitleView = findViewById(R.id.main_hot_plan_tv_sub_title)
        SymbolUtils.setEndDrawableWithPadding(subtitleView, SymbolUtils.getArrowIcon(mContext))
        subtitleView?.setOnClickListener { v -> openAllLocations(v) }
        recyclerView = findViewById<RecyclerView>(R.id.main_hot_plan_rv)
        recyclerView?.setLayoutManager(LinearLayoutManager(context))
        adapter = HotPlanAdapter()
        recyclerView?.setAdapter(adapter)
        adapter?.setItemClickListener(HotPlanDetailListener(this))
        adapter?.setBuyClickListener(HotPlanBuyListener(this))
    }

    /**
     * Same setup as the two-argument constructor, with the style attribute passed on to
     * FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.layout_main_hot_plan, this)
        subtitleView = findViewById(R.id.main_hot_plan_tv_sub_title)
        SymbolUtils.setEndDrawableWithPadding(subtitleView, SymbolUtils.getArrowIcon(mContext))
        subtitleView?.setOnClickListener { v -> openAllLocations(v) }
        recyclerView = findViewById<RecyclerView>(R.id.main_hot_plan_rv)
        recyclerView?.setLayoutManager(LinearLayoutManager(context))
        adapter = HotPlanAdapter()
        recyclerView?.setAdapter(adapter)
        adapter?.setItemClickListener(HotPlanDetailListener(this))
        adapter?.setBuyClickListener(HotPlanBuyListener(this))
    }

    /**
     * Starts AllLocationActivity with the "location_type" extra set to the HOT continent value.
     */
    private fun openAllLocations(v: View?) {
        val i = Intent()
        i.putExtra("location_type", ContinentType.HOT.getValue())
        i.setClass(context, AllLocationActivity::class.java)
        context?.startActivity(i)
    }

    /**
     * A null or empty list only hides the view and leaves the adapter's previous rows in place.
     * Any other list replaces the rows and shows the view.
     */
    fun updatePlans(plans: List<ComboDetailData>?) {
        if (plans == null || plans.isEmpty()) {
            visibility = View.GONE
        } else {
            adapter?.setPlans(plans)
            visibility = View.VISIBLE
        }
    }

    /**
     * Holds the current plan list and the two callbacks that each bound row calls with its own
     * plan.
     */
    class HotPlanAdapter : RecyclerView.Adapter<HotPlanViewHolder>() {

        private var plans: List<ComboDetailData> = ArrayList<ComboDetailData>()
        private var itemClickListener: OnPlanClickListener? = null
        private var buyClickListener: OnPlanClickListener? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotPlanViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_plan, parent, false)
            return HotPlanViewHolder(view)
        }

        /**
         * Fills one row from the plan at position. Visibility, texts, paint flags and enabled
         * state are set in both branches of each case because holders are reused between plans.
         */
        override fun onBindViewHolder(holder: HotPlanViewHolder, position: Int) {
            val context = holder.itemView.context
            val comboDetailData: ComboDetailData = plans.get(position)

            // 是否是通话套餐
            val isVoiceCallType = TextUtils.equals(comboDetailData.comboType, "5")
            holder.nameView.setText(comboDetailData?.comboName)
            SystemUtils2.unsetNightMode(holder.tagView)

            // 调整夜间模式下的边距
            if (SystemUtils2.isDarkMode(context)) {
                // Applies 21dp side margins and 7dp top/bottom margins plus 20dp/15dp padding,
                // only when the params are RecyclerView.LayoutParams. setLayoutParams is called
                // again so the changed margins take effect.
                val layoutParams = holder.itemLayout.getLayoutParams()
                if (layoutParams is RecyclerView.LayoutParams) {
                    layoutParams.setMargins(
                        DisplayUtils.dpToPx(context, 21f),
                        DisplayUtils.dpToPx(context, 7f),
                        DisplayUtils.dpToPx(context, 21f),
                        DisplayUtils.dpToPx(context, 7f)
                    )
                    holder.itemLayout.setPadding(
                        DisplayUtils.dpToPx(context, 20f),
                        DisplayUtils.dpToPx(context, 15f),
                        DisplayUtils.dpToPx(context, 20f),
                        DisplayUtils.dpToPx(context, 15f)
                    )
                    holder.itemLayout.setLayoutParams(layoutParams)
                }
            }
            // Each "&&" in the description becomes "◈", so "5GB&&7 days" shows as "5GB◈7 days"; a
            // null description hides the view.
            if (comboDetailData.shortDesc != null) {
                holder.shortDescView.setText(comboDetailData.shortDesc.replace("&&", "◈", false))
                holder.shortDescView.setVisibility(View.VISIBLE)
            } else {
                holder.shortDescView.setVisibility(View.GONE)
            }
            // Builds the spoken price for the content description: the promotion price if above 0,
            // else the normal price if above 0, else the free text. For example, promotionPrice 0
            // and normalPrice 30 gives the talkback price prefix plus the day-unit format of 30.
            var price = ""
            if (comboDetailData.promotionPrice > 0) {
                price = context.getString(R.string.common_talkback_price) +
                        PlanUtil.formatPriceWithDayUnit(comboDetailData, comboDetailData.promotionPrice)
            } else if (comboDetailData.normalPrice > 0) {
                price = context.getString(R.string.common_talkback_price) +
                        PlanUtil.formatPriceWithDayUnit(comboDetailData, comboDetailData.normalPrice)
            } else {
                price = context.getString(R.string.common_talkback_price) + context.getString(R.string.free)
            }

            // 处理售罄状态
            val orderStockType = OrderStockType.valueOf(comboDetailData.orderStock)
            // A sold-out plan disables the button, hides the final price and shows the sold-out
            // text in priceView. setFlags(0) clears any strike-through left by a recycled
            // promotion row, and the spoken price becomes the sold-out text.
            if (orderStockType == OrderStockType.SOLD_OUT) {
                holder.purchaseButton.setEnabled(false)
                holder.finalPriceView.setVisibility(View.GONE)
                holder.priceView.setVisibility(View.VISIBLE)
                holder.priceView.setText(R.string.order_sold_out)
                holder.priceView.setTextColor(BaseLib.getContext().getColor(R.color.sold_out))
                holder.priceView.getPaint().setFlags(0)
                price = context.getString(R.string.order_sold_out)
            } else {
                // Otherwise the button is enabled only if isTaReady() is true at bind time.
                val isTaReady = GlobalDataManager.getInstance().isTaReady()
                holder.purchaseButton.setEnabled(isTaReady)
                holder.finalPriceView.setVisibility(View.VISIBLE)
                holder.priceView.setTextColor(BaseLib.getContext().getColor(R.color.gray_75))

                // 有优惠价
                if (PlanUtil.hasPromotion(comboDetailData)) {
                    // The final price shows the promotion price, and priceView shows the normal
                    // price struck through. setFlags replaces all paint flags with anti-alias plus
                    // strike-through.
                    holder.finalPriceView.setText(
                        PlanUtil.formatPriceByComboType(
                            comboDetailData,
                            comboDetailData.promotionPrice
                        )
                    )
                    holder.priceView.setVisibility(View.VISIBLE)
                    holder.priceView.setText(
                        PlanUtil.formatPriceByComboType(
                            comboDetailData,
                            comboDetailData.normalPrice
                        )
                    )
                    holder.priceView.getPaint().setAntiAlias(true)
                    holder.priceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG)
                    // 限制原价最大宽度
                    if (context is Activity) {
                        // At max-ems level 0 the struck-through price is limited to 2 ems. This
                        // check is reached only when the row's context is an Activity.
                        if (ScreenLayoutUtil.getMaxEmsLevel(context as Activity) == 0) {
                            holder.priceView.setMaxEms(2)
                        }
                    }
                } else {
                    // Without a promotion only the normal price shows; priceView becomes
                    // INVISIBLE, so it keeps its space in the layout.
                    holder.finalPriceView.setText(
                        PlanUtil.formatPriceByComboType(
                            comboDetailData,
                            comboDetailData.normalPrice
                        )
                    )
                    holder.priceView.setVisibility(View.INVISIBLE)
                }
            }
            // Spoken row text is the localized plan name, a comma, the description passed through
            // replaceAndWithComma, a comma, the price built above, then the click-to-buy prompt.
            holder.itemLayout.setContentDescription(
                OrderUtil.getLocalizedPlmnName(comboDetailData.comboName) +
                        context.getString(R.string.common_talkback_comma) +
                        AccessibilityUtils.replaceAndWithComma(
                            comboDetailData.shortDesc,
                            context
                        ) +
                        context.getString(R.string.common_talkback_comma) +
                        price +
                        context.getString(R.string.common_talkback_click_to_buy)
            )
            AccessibilityUtils.setImportantForAccessibility(holder.itemLayout, true)
            // This runs after the price branches, so a normalPrice of 0 overwrites the final price
            // text set above with the free text and labels the button receive instead of purchase.
            if (comboDetailData.normalPrice == 0) {
                holder.finalPriceView.setText(R.string.free)
                holder.purchaseButton.setText(context.getString(R.string.receive))
                holder.purchaseButton.setContentDescription(context.getString(R.string.receive))
            } else {
                holder.purchaseButton.setText(context.getString(R.string.purchase))
                holder.purchaseButton.setContentDescription(context.getString(R.string.purchase))
            }
            AccessibilityUtils.setAccessibilityClassName(
                holder.purchaseButton,
                Button::class.java.getName()
            )
            // An empty tag hides both tag views. A comboType of "5" puts the tag in
            // voiceCallTagView; any other type puts it in tagView, and the other view is hidden.
            if (TextUtils.isEmpty(comboDetailData.tags)) {
                holder.tagView.setVisibility(View.GONE)
                holder.voiceCallTagView.setVisibility(View.GONE)
            } else if (isVoiceCallType) {
                holder.voiceCallTagView.setText(comboDetailData.tags)
                holder.voiceCallTagView.setVisibility(View.VISIBLE)
                holder.tagView.setVisibility(View.GONE)
            } else {
                holder.tagView.setText(comboDetailData.tags)
                holder.tagView.setVisibility(View.VISIBLE)
                holder.voiceCallTagView.setVisibility(View.GONE)
            }

            // 显示或隐藏服务保障布局
            if (isVoiceCallType) {
                holder.serviceSupportLayout.setVisibility(View.VISIBLE)
            } else {
                holder.serviceSupportLayout.setVisibility(View.GONE)
            }
            // Listeners are replaced on every bind and capture this row's plan, so a tap reports
            // the plan last bound to this holder.
            holder.itemView.setOnClickListener { view: View? -> onPlanItemClick(this, comboDetailData, view) }
            holder.purchaseButton.setOnClickListener { view: View? ->
                onPurchaseClick(this, comboDetailData, view)
            }
        }

        override fun getItemCount(): Int {
            return plans.size
        }

        fun setItemClickListener(itemClickListener: OnPlanClickListener) {
            this.itemClickListener = itemClickListener
        }

        fun setBuyClickListener(purchaseClickListener: OnPlanClickListener) {
            this.buyClickListener = purchaseClickListener
        }

        /**
         * Keeps the caller's list reference and rebinds all rows.
         */
        fun setPlans(plans: List<ComboDetailData>) {
            this.plans = plans
            notifyDataSetChanged()
        }

        /**
         * Forward taps to the adapter's callbacks; if a callback is not set, the tap does nothing.
         */
        companion object {
            private fun onPurchaseClick(adapter: HotPlanAdapter, plan: ComboDetailData, view: View?) {
                adapter.buyClickListener?.onPlanClick(plan)
            }

            private fun onPlanItemClick(adapter: HotPlanAdapter, plan: ComboDetailData, view: View?) {
                adapter.itemClickListener?.onPlanClick(plan)
            }
        }
    }

    /**
     * Looks up each row view once when the holder is created, so binding only changes their state.
     */
    class HotPlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView
        val tagView: TextView
        val shortDescView: TextView
        val finalPriceView: TextView
        val priceView: TextView
        val purchaseButton: IroamingButton
        val itemLayout: ExposableRelativeLayout
        val voiceCallTagView: TextView
        val serviceSupportLayout: LinearLayout

        init {
            SystemUtils2.unsetNightMode(itemView)
            nameView = itemView.findViewById<TextView>(R.id.tv_plan_name)
            tagView = itemView.findViewById<TextView>(R.id.tv_tag)
            shortDescView = itemView.findViewById<TextView>(R.id.tv_short_desc)
            finalPriceView = itemView.findViewById<TextView>(R.id.tv_plan_final_price)
            priceView = itemView.findViewById<TextView>(R.id.tv_plan_price)
            purchaseButton = itemView.findViewById<IroamingButton>(R.id.tv_purchase)
            itemLayout = itemView.findViewById<ExposableRelativeLayout>(R.id.rl_item_plan)
            voiceCallTagView = itemView.findViewById<TextView>(R.id.tv_voice_call_tag)
            serviceSupportLayout = itemView.findViewById<LinearLayout>(R.id.ll_service_support)
        }
    }

    /**
     * Lets HotPlanBuyListener read the private buyPlanListener at tap time.
     */
    companion object {
        fun getBuyPlanListener(view: MainHotPlanView): OnPlanClickListener? {
            return view.buyPlanListener
        }
    }

    /**
     * A later call replaces the previous purchase listener.
     */
    fun setOnBuyPlanListener(onButClickListener: OnPlanClickListener) {
        buyPlanListener = onButClickListener
    }
}
