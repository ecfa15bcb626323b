/*
 * Shows a styled heading above a two-column grid of service guide entries. The constructor
 * inflates the layout, restyles the heading's title view in code and wires a RecyclerView to a
 * PlanDetailServiceGuideAdapter. setData passes the entries straight to that adapter, which
 * rebinds the whole grid.
 */
package com.mobile.iroaming.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.iroaming.R
import com.torviria.widget.listitem.VListHeading
import guide.ComboServiceGuideData
import app.util.DisplayUtils

class PlanDetailServiceGuideView : FrameLayout {

    private val adapter = PlanDetailServiceGuideAdapter()
    private val heading: VListHeading
    private val recyclerView: RecyclerView

    /**
     * Delegates with defStyleAttr 0, so all setup happens in the three-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        inflate(context, R.layout.layout_plan_detail_service_guide, this)
        heading = findViewById(R.id.plan_detail_service_guide_heading_title)

        val headingTitleView = heading.titleView
        heading.setMarginStartAndEnd(DisplayUtils.dpToPx(context, 20F))
        headingTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        headingTitleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL))
        headingTitleView.setTextColor(context.getColor(R.color.common_main_content_color))

        recyclerView = findViewById(R.id.rv_service_guide)
        recyclerView.setLayoutManager(GridLayoutManager(context, 2))
        // The decoration is given the same span count, 2, as the GridLayoutManager. Change both
        // together if the column count changes.
        recyclerView.addItemDecoration(
            GridSpaceItemDecoration(
                2, DisplayUtils.dpToPx(context, 20F), DisplayUtils.dpToPx(context, 0F)
            )
        )
        recyclerView.setAdapter(adapter)
    }

    fun setData(data: List<ComboServiceGuideData>) {
        adapter.setItems(data)
    }
}
