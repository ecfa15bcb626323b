/*
 * Shows two grid sections, hot single locations in a fixed three-column grid and multi locations
 * in a two- or three-column grid, each with a title, a see-all link and a RecyclerView. Both
 * constructors inflate the same layout, then wire each section's views, spacing decoration,
 * adapter and click handlers once. Callers then push data through the two update methods, which
 * show a section when its list is non-empty and hide it otherwise. Item taps open the location
 * detail screen with the id and a source number, and see-all taps open the full list for a
 * continent type; taps that start a screen are also reported.
 */
package com.mobile.iroaming.fragment

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.ReportUtil
import app.util.SymbolUtils
import app.util.ToastUtils

import com.mobile.iroaming.R
import com.mobile.iroaming.activity.AllLocationActivity
import com.mobile.iroaming.activity.LocationDetailActivity
import com.mobile.iroaming.adapter.HotLocationAdapter
import com.mobile.iroaming.adapter.MultiLocationAdapter
import com.mobile.iroaming.bean.ContinentType
import com.mobile.iroaming.bean.HotLocationDataBean
import com.mobile.iroaming.bean.HotMutiLocationDataBean
import com.mobile.iroaming.widget.GridItemDecoration

import vivo.util.VLog

class MainHotLocationView : FrameLayout {
    private var singleAdapter: HotLocationAdapter? = null
    private var multiAdapter: MultiLocationAdapter? = null
    /**
     * Wide flag last passed for the single section and handed to the single adapter. It is still
     * false while the constructor runs, so the multi grid starts with two columns.
     */
    private var wideLayout = false
    /**
     * Kept apart from wideLayout so the multi section's columns and spacing follow only the flag
     * passed to updateMultiLocations.
     */
    private var multiWideLayout = false

    private var singleTitle: TextView? = null
    private var singleSubTitle: TextView? = null
    private var singleRecycler: RecyclerView? = null

    private var multiTitle: TextView? = null
    private var multiSubTitle: TextView? = null
    private var multiRecycler: RecyclerView? = null
    private var singleDecoration: GridItemDecoration? = null
    private var multiDecoration: GridItemDecoration? = null
    /**
     * Kept so updateMultiLocations can switch the multi grid between 2 and 3 columns; the single
     * grid's manager is not kept because it stays at 3.
     */
    private var multiLayoutManager: GridLayoutManager? = null

    /**
     * Both lists start empty, so each decoration is built with an item count of 0 until its update
     * method passes the real size.
     */
    private var singleLocations: List<HotLocationDataBean> = ArrayList()
    private var multiLocations: List<HotMutiLocationDataBean> = ArrayList()

    /**
     * The layout is inflated first because both init methods look up child views by id in it; the
     * single section is wired before the multi section.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.layout_main_hot_location, this)
        this.initSingleLocations()
        this.initMultiLocations()
    }

    /**
     * Runs the same steps as the two-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.layout_main_hot_location, this)
        this.initSingleLocations()
        this.initMultiLocations()
    }

    private fun initMultiLocations() {
        multiTitle = this.findViewById(R.id.main_hot_location_tv_multi_location_title)
        multiSubTitle = this.findViewById(R.id.main_hot_location_tv_multi_location_sub_title)
        multiRecycler = this.findViewById(R.id.main_hot_location_rv_multi_locations)

        multiSubTitle?.text = context?.getString(R.string.see_all_with_count)
        SymbolUtils.setEndDrawableWithPadding(multiSubTitle, SymbolUtils.getArrowIcon(mContext))
        multiSubTitle?.setOnClickListener { moreClick ->
            val intent = Intent().apply {
                putExtra("location_type", ContinentType.MULTI.value)
                setClass(context, AllLocationActivity::class.java)
            }
            context?.startActivity(intent)
            ReportUtil.getInstance()
                .reportModuleClick(context?.getString(R.string.multi_list_title))
        }

        // wideLayout is false at this point, so this is 2; updateMultiLocations later resets the
        // column count on both the decoration and the layout manager.
        val spanCount = if (this.wideLayout) 3 else 2
        this.multiDecoration = object : GridItemDecoration(spanCount, multiLocations.size) {
            override fun configure(params: GridItemDecoration.GridConfig) {
                val pixelSize = context.resources.getDimensionPixelOffset(R.dimen.common_dimen_dp_8)
                params.bottomOffset = pixelSize
                params.sideOffset = 0
                params.topOffset = pixelSize
                // Reads multiWideLayout each time the decoration is configured, so the multi
                // section's spacing follows the wide flag last passed for the multi section.
                params.columnSpacing = if (this@MainHotLocationView.multiWideLayout) pixelSize / 2 else pixelSize
            }
        }

        multiLayoutManager = GridLayoutManager(context, if (this.wideLayout) 3 else 2)

        multiAdapter = MultiLocationAdapter(context)
        multiRecycler?.adapter = multiAdapter
        multiRecycler?.layoutManager = multiLayoutManager
        multiRecycler?.addItemDecoration(multiDecoration as GridItemDecoration)

        multiAdapter?.setOnItemClickListener(object : MultiLocationAdapter.OnLocationClickListener {
            override fun onLocationClick(bean: HotMutiLocationDataBean?) {
                try {
                    val intent = Intent(context, LocationDetailActivity::class.java)
                    // A null bean or an empty id shows the off-shelf toast, as the single section
                    // does. A non-numeric id throws NumberFormatException, which the catch below
                    // only logs.
                    if (TextUtils.isEmpty(bean?.id)) {
                        context?.run {
                            ToastUtils.showToast(getString(R.string.location_off_shelve))
                        }
                        return
                    }
                    // A from value of 2 marks the multi section as the source; the single section
                    // passes 1. The report runs only after the detail screen has been started.
                    intent.putExtra("info", bean?.id?.toInt())
                    intent.putExtra("from", 2)
                    context?.startActivity(intent)
                    ReportUtil.getInstance().reportCardClick(context?.getString(R.string.multi_list_title), bean?.id)
                } catch (e: Exception) {
                    VLog.e("MainHotLocationView", Log.getStackTraceString(e))
                }
            }
        })
    }

    private fun initSingleLocations() {
        singleTitle = this.findViewById(R.id.main_hot_location_tv_single_location_title)
        singleSubTitle = this.findViewById(R.id.main_hot_location_tv_single_location_sub_title)
        singleRecycler = this.findViewById(R.id.main_hot_location_rv_single_locations)

        singleTitle?.text = context?.getString(R.string.hot_area_list)
        singleSubTitle?.text = context?.getString(R.string.see_all_with_count)
        SymbolUtils.setEndDrawableWithPadding(singleSubTitle, SymbolUtils.getArrowIcon(mContext))
        singleSubTitle?.setOnClickListener { moreClick ->
            val intent = Intent().apply {
                putExtra("location_type", ContinentType.HOT.value)
                setClass(context, AllLocationActivity::class.java)
            }
            context?.startActivity(intent)
            ReportUtil.getInstance()
                .reportModuleClick(context?.getString(R.string.hot_area_list))
        }

        // The single grid always has three columns and half-size column spacing;
        // updateSingleLocations only refreshes the item count.
        singleDecoration = object : GridItemDecoration(3, singleLocations.size) {
            override fun configure(params: GridItemDecoration.GridConfig) {
                val pixelSize = context.resources.getDimensionPixelOffset(R.dimen.common_dimen_dp_8)
                params.apply {
                    bottomOffset = pixelSize
                    sideOffset = 0
                    topOffset = pixelSize
                    columnSpacing = pixelSize / 2
                }
            }
        }
        singleAdapter = HotLocationAdapter()
        singleRecycler?.adapter = singleAdapter
        singleRecycler?.layoutManager = GridLayoutManager(context, 3)
        singleRecycler?.addItemDecoration(singleDecoration as GridItemDecoration)

        singleAdapter?.setOnItemClickListener(object : HotLocationAdapter.OnHotLocationClickListener {
            override fun onItemClick(bean: HotLocationDataBean?) {
                // A null bean is ignored with no toast. A non-empty id opens the detail page, and
                // an empty id falls through to the off-shelf toast below.
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.id)) {
                        val intent = Intent(context, LocationDetailActivity::class.java)
                        try {
                            // On a non-numeric id the info extra is left out, but the page still
                            // opens with from 1 and the tap is still reported.
                            intent.putExtra("info", bean.id?.toInt())
                        } catch (e: NumberFormatException) {
                            // non-numeric id: open the detail page without it
                        }
                        intent.putExtra("from", 1)
                        context?.startActivity(intent)
                        ReportUtil.getInstance().reportCardClick(
                            context?.getString(R.string.hot_area_list),
                            bean?.id
                        )
                        return
                    }
                    context?.run {
                        ToastUtils.showToast(getString(R.string.location_off_shelve))
                    }
                }
            }
        })
    }

    /**
     * 更新Hot Locations
     */
    fun updateSingleLocations(locations: List<HotLocationDataBean>, wideLayout: Boolean) {
        // An empty list only hides the title, link and grid; the adapter keeps its previous data
        // and the stored list and flag keep their old values.
        if (!locations.isEmpty()) {
            singleTitle?.visibility = View.VISIBLE
            singleSubTitle?.visibility = View.VISIBLE
            singleRecycler?.visibility = View.VISIBLE

            this.singleLocations = locations
            this.wideLayout = wideLayout

            // The decoration gets the new count before the adapter gets the data, so for example 7
            // items in 3 columns are spaced as 3 rows, the last holding one item.
            singleDecoration?.update(3, locations.size)
            singleAdapter?.setLocationData(locations, this.wideLayout)
        } else {
            singleTitle?.visibility = View.GONE
            singleSubTitle?.visibility = View.GONE
            singleRecycler?.visibility = View.GONE
        }
    }

    /**
     * 更新Multi Locations
     */
    fun updateMultiLocations(locations: List<HotMutiLocationDataBean>, wideLayout: Boolean) {
        // As with the single section, an empty list only hides the views and leaves the previous
        // adapter data in place.
        if (!locations.isEmpty()) {
            multiTitle?.visibility = View.VISIBLE
            multiSubTitle?.visibility = View.VISIBLE
            multiRecycler?.visibility = View.VISIBLE

            this.multiLocations = locations
            this.multiWideLayout = wideLayout
            // The decoration and the layout manager must get the same column count: 3 when wide, 2
            // otherwise. For 5 items that gives 2 rows when wide and 3 rows when narrow.
            multiDecoration?.update(if (wideLayout) 3 else 2, locations.size)
            multiLayoutManager?.spanCount = if (wideLayout) 3 else 2
            // Unlike the single adapter, this one gets no wide flag; width only changes the
            // columns and spacing set above.
            multiAdapter?.setLocationData(locations)
        } else {
            multiTitle?.visibility = View.GONE
            multiSubTitle?.visibility = View.GONE
            multiRecycler?.visibility = View.GONE
        }
    }

    companion object
}
