/*
 * Shows the list of areas covered by a voice-call plan, with a price-led card for each area that
 * opens its detail page. onCreate finds the views, attaches the nested adapter and asks the
 * presenter to load. The presenter was built with this activity, and the list comes back through
 * the showVoiceCallAreas override, which switches the blank view and hands the adapter a copy. The
 * toolbar sits over the content and starts transparent. A shared ScrollBlurHelper then sets its
 * blur or divider alpha from scroll position and from refresh header and footer drags.
 */
package com.mobile.iroaming.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import scroll.AlphaAdjustable
import scroll.ScrollBlurHelper
import mvp.OpenIdCallback
import com.bumptech.glide.Glide
import com.mobile.iroaming.BaseActivity
import com.mobile.iroaming.R
import com.mobile.iroaming.bean.VoiceCallAreaBean
import com.mobile.iroaming.widget.CommonLoadingView
import com.mobile.iroaming.widget.IroamingBlankView
import com.mobile.iroaming.widget.IroamingButton
import com.mobile.iroaming.widget.IroamingToolBar
import com.mobile.iroaming.widget.SafeScrollView
import com.mobile.iroaming.widget.corner.RoundCornerLinearLayout
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.smartrefresh.VSmartRefreshLayout
import com.vivo.expose.root.ExposeRecyclerView
import listener.RefreshEventListener
import presenter.VoiceCallLocationPresenter
import refresh.api.RefreshDragEvent
import refresh.api.RefreshStateEvent
import app.util.AccessibilityUtils
import app.util.PlanUtil
import app.util.ViewPressUtils
import vivo.util.VLog

/**
 * 语音拨打包含地区列表页
 */
class VoiceCallLocationActivity : BaseActivity(), OpenIdCallback {
    /**
     * All views are looked up in onCreate, so they stay null before it and every use goes through
     * a safe call.
     */
    private var recyclerView: ExposeRecyclerView? = null
    private var swipeLayout: VSmartRefreshLayout? = null
    private var toolBar: IroamingToolBar? = null
    private var loadingView: CommonLoadingView? = null
    private var scrollView: SafeScrollView? = null
    private var blankView: IroamingBlankView? = null

    /**
     * Created with the activity itself, so load results arrive through showVoiceCallAreas on this
     * instance.
     */
    private val presenter: VoiceCallLocationPresenter = VoiceCallLocationPresenter(this)
    /**
     * One adapter for the activity's lifetime; each new list replaces its contents through
     * setData.
     */
    private val adapter: VoiceCallIncludePlanAdapter = VoiceCallIncludePlanAdapter()

    /**
     * 语音拨打包含地区列表适配器
     */
    class VoiceCallIncludePlanAdapter :
        RecyclerView.Adapter<VoiceCallIncludePlanAdapter.VoiceCallIncludePlanViewHolder>() {

        // Starts empty, so getItemCount is 0 and nothing is drawn until the first setData.
        private var items: ArrayList<VoiceCallAreaBean> = ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceCallIncludePlanViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_voice_call_include_plan, parent, false)
            return VoiceCallIncludePlanViewHolder(view)
        }

        override fun onBindViewHolder(holder: VoiceCallIncludePlanViewHolder, position: Int) {
            // This context is used both for strings and, through the click listener, for starting
            // the detail activity.
            val context: Context = holder.itemView.rootView.context
            val data: VoiceCallAreaBean = items[position]
            ViewPressUtils.setPressAnimType(holder.rootLayout, 1)

            // Glide.with(view) ties the request to the logo view, so a recycled holder starts a
            // new load for its new URL.
            Glide.with(holder.logoView).load(data.getLogoUrl()).into(holder.logoView)
            holder.planNameView.setText(data.getAreaName())
            // The minimum price is formatted by PlanUtil and placed into the min-price format
            // string shown on the button.
            holder.purchaseButton.setText(
                context.getString(
                    R.string.voice_call_include_min_price,
                    PlanUtil.formatPriceText(0, data.getMiniPrice())
                )
            )

            // A single listener serves both the button and the whole row, so either tap opens the
            // detail page for this position's bean.
            val clickListener: View.OnClickListener = View.OnClickListener { view: View ->
                openLocationDetail(context, data, view)
            }
            holder.purchaseButton.setOnClickListener(clickListener)
            holder.rootLayout.setOnClickListener(clickListener)

            // Only the value 1 shows the tag, and any other value hides it. Both branches set
            // visibility because holders are reused, and a recycled row would otherwise keep the
            // previous item's state.
            if (data.getSupportedVoiceCall() == 1) {
                holder.supportVoiceCallView.visibility = View.VISIBLE
            } else {
                holder.supportVoiceCallView.visibility = View.GONE
            }
            if (data.getSupportedSMSSend() == 1) {
                holder.supportMessageView.visibility = View.VISIBLE
            } else {
                holder.supportMessageView.visibility = View.GONE
            }

            // Built from two flags. When both are 1 the text is "<unlimited message>/<unlimited
            // call>". When only the call flag is 1 it is the call text with no slash. When neither
            // is 1 it stays empty.
            var limitText: String = ""
            if (data.getSupportedUnlimitedSMSReceiving() == 1) {
                limitText += context.getString(R.string.voice_call_include_unlimited_message)
            }
            if (data.getSupportedUnlimitedCallReceiving() == 1) {
                // The separator is added only when the message text already precedes it.
                if (!TextUtils.isEmpty(limitText)) {
                    limitText += "/"
                }
                limitText += context.getString(R.string.voice_call_include_unlimited_call)
            }
            // An empty result hides the whole limit layout instead of showing a blank label.
            if (!TextUtils.isEmpty(limitText)) {
                holder.limitView.setText(limitText)
                holder.limitLayout.visibility = View.VISIBLE
            } else {
                holder.limitLayout.visibility = View.GONE
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * 设置语音包含地区列表数据
         */
        fun setData(voiceCallAreaList: ArrayList<VoiceCallAreaBean>) {
            // Stores the given list by reference. showVoiceCallAreas passes a fresh ArrayList, so
            // later edits to the presenter's list don't reach the adapter. notifyDataSetChanged
            // rebinds every visible row.
            this.items = voiceCallAreaList
            notifyDataSetChanged()
        }

        /**
         * 语音拨打包含地区列表Holder
         */
        inner class VoiceCallIncludePlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * requireViewById throws if an id is missing, so a layout without these views fails
             * when the holder is created.
             */
            val rootLayout: RoundCornerLinearLayout = itemView
                .requireViewById(R.id.voice_call_include_item_root)
            val logoView: ImageView = itemView
                .requireViewById(R.id.voice_call_include_location_iv_logo)
            val planNameView: TextView = itemView
                .requireViewById(R.id.voice_call_include_location_tv_plan_name)
            val purchaseButton: IroamingButton = itemView
                .requireViewById(R.id.voice_call_include_location_tv_purchase)
            val supportVoiceCallView: TextView = itemView
                .requireViewById(R.id.voice_call_include_location_tv_support_voice_call)
            val supportMessageView: TextView = itemView
                .requireViewById(R.id.voice_call_include_location_tv_support_message)
            val limitLayout: LinearLayout = itemView
                .requireViewById(R.id.voice_call_include_location_ll_limit)
            val limitView: TextView = itemView
                .requireViewById(R.id.voice_call_include_location_tv_limit)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_call_location)

        // These lookups must follow setContentView; before it they would return null.
        recyclerView = findViewById(R.id.recycler_view)
        swipeLayout = findViewById(R.id.swipe_layout)
        toolBar = findViewById(R.id.title_layout)
        loadingView = findViewById(R.id.common_loading)
        scrollView = findViewById(R.id.scroll_view)
        blankView = findViewById(R.id.voice_call_plan_blank_view)

        // Marks the recycler as important for accessibility and reports it with the ListView class
        // name.
        AccessibilityUtils.setImportantForAccessibility(recyclerView, true)
        AccessibilityUtils.setAccessibilityClassName(recyclerView, "android.widget.ListView")

        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(this)

        // Passes the no-content drawable and the product-preparing text to the blank view's
        // builder.
        val blankViewBuilder: VBlankView.h_2 = VBlankView.h_2(blankView)
        blankViewBuilder.b().q(R.drawable.common_no_content_animate)
            .u(getString(R.string.text_product_prepare)).a()

        // The callback given to the swipe layout reloads through the same presenter.load used at
        // the end of onCreate.
        swipeLayout?.e1 {
            presenter.load()
        }

        // Toolbar setup and scroll wiring come before the first load, so the views and adapter are
        // ready when results arrive.
        initToolBar()
        setupScrollListeners()
        scrollView?.setViewIndent(true)
        presenter.load()
    }

    override fun releaseResources() {
        presenter.destroy()
    }

    /**
     * 初始化ToolBar
     */
    private fun initToolBar() {
        toolBar?.apply {
            setTitle(getString(R.string.voice_call_include_title))
            setTitleDividerVisibility(true)
            // Blur and divider alpha both start at 0, so the toolbar begins transparent until
            // scrolling raises them.
            setVToolbarBlureAlpha(0f)
            setTitleDividerAlpha(0f)
            // Keeps the toolbar drawn above the scrolling content it overlays.
            bringToFront()

            setNavigationIcon(3859)
            setNavigationContentDescription(getString(R.string.common_talkback_back_to_pre_page))
            setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)

            setNavigationOnClickListener {
                // The isFinishing check keeps repeated taps from calling finish again.
                if (!isFinishing) {
                    finish()
                }
            }

            setOnTitleClickListener {
                // canScrollVertically(-1) is true only when the view is not at its top, so a title
                // tap scrolls up only when there is somewhere to go.
                if (scrollView?.canScrollVertically(-1) == true) {
                    scrollView?.smoothScrollTo(0, 0)
                }
            }
        }
    }

    override fun showVoiceCallAreas(list: MutableList<VoiceCallAreaBean>?) {
        // When the list is null, list?.size puts "null" into the message.
        VLog.d(TAG, "voice call area list size:[" + list?.size + "]")
        swipeLayout?.C0()
        // Null and empty lists take the first blankView call, and a non-empty list takes the
        // other.
        if (list.isNullOrEmpty()) {
            blankView?.H()
        } else {
            blankView?.p()
        }

        list?.forEach {
            VLog.d(TAG, it.toString())
        }
        // A null list leaves the adapter's previous data unchanged, while an empty list replaces
        // it with an empty copy.
        list?.let {
            adapter.setData(ArrayList(it))
        }
    }

    /**
     * 设置滚动监听
     */
    private fun setupScrollListeners() {
        // Posted to the decor view so it runs after the hierarchy is measured. toolBar's
        // measuredHeight would still be 0 if read directly in onCreate.
        window?.decorView?.post(Runnable {
            if (toolBar == null) {
                return@Runnable
            }
            if (recyclerView != null) {
                // The top padding equals the toolbar height, so the first row starts below the
                // overlaid toolbar. For example, a 56dp toolbar gives 56dp of top padding while
                // start, end and bottom padding stay as they were.
                recyclerView?.setPadding(
                    recyclerView!!.paddingStart, toolBar!!.measuredHeight,
                    recyclerView!!.paddingEnd, recyclerView!!.paddingBottom
                )
            }
            if (swipeLayout != null) {
                swipeLayout?.a1(toolBar!!.measuredHeight)
            }
            if (loadingView != null) {
                loadingView?.setPadding(
                    loadingView!!.paddingStart, toolBar!!.measuredHeight,
                    loadingView!!.paddingEnd, loadingView!!.paddingBottom
                )
            }
        })

        // One helper is shared by the scroll listener and both refresh callbacks, so all three
        // drive the same toolbar alpha.
        val recordScrollLocation: ScrollBlurHelper = ScrollBlurHelper()
        val alphaAdjustable: AlphaAdjustable = object : AlphaAdjustable {
            override fun onAlphaChanged(alpha: Float) {
                toolBar?.let {
                    // When blur is available, the alpha goes to the blur layer; otherwise it fades
                    // in the title divider.
                    if (it.isBlurSuccess()) {
                        it.setVToolbarBlureAlpha(alpha)
                    } else {
                        it.setTitleDividerAlpha(alpha)
                    }
                }
            }

            override fun onOffsetChanged(offsetRatio: Float) {
            }
        }

        // Every scroll change recomputes the toolbar alpha from the scroll view's current
        // position.
        scrollView?.setOnScrollChangeListener(View.OnScrollChangeListener { _: View?, _: Int, _: Int, _: Int, _: Int ->
            scrollView?.let {
                recordScrollLocation.applyBlur(it, 0, 0, toolBar, null, alphaAdjustable)
            }
        })

        swipeLayout?.d1(object : RefreshEventListener() {
            override fun onHeaderMoving(
                refreshHeader: RefreshStateEvent,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
                // The header drag offset is passed as it is, as a float.
                recordScrollLocation.applyOffset(
                    scrollView,
                    0,
                    0,
                    toolBar,
                    null,
                    offset.toFloat(),
                    alphaAdjustable
                )
            }

            override fun onFooterMoving(
                refreshFooter: RefreshDragEvent,
                isDragging: Boolean, percent: Float, offset: Int,
                footerHeight: Int, maxDragHeight: Int
            ) {
                // The footer offset is negated, so dragging the footer moves the offset the
                // opposite way from a header drag of the same size.
                recordScrollLocation.applyOffset(
                    scrollView,
                    0,
                    0,
                    toolBar,
                    null,
                    -offset.toFloat(),
                    alphaAdjustable
                )
            }
        })
    }

    companion object {
        /**
         * Tag for the VLog calls in this activity.
         */
        private const val TAG = "VoiceCallLocationActivity"

        /**
         * 打开地区详情页
         */
        private fun openLocationDetail(context: Context, bean: VoiceCallAreaBean, view: View) {
            // The area id goes under the "info" extra. Because the adapter is nested in this
            // class, it can call this private companion function.
            val startIntent: Intent = Intent(context, LocationDetailActivity::class.java)
            startIntent.putExtra("info", bean.getAreaId())
            context.startActivity(startIntent)
        }
    }
}
