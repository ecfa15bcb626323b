/*
 * Shows home-page banner cards, each holding a nested grid whose layout depends on the bean's
 * type. Item count and item lookup come from SimpleBannerAdapter's helpers. onBindViewHolder maps
 * each position through getRealPosition, range-checks it, and hands the bean to
 * CenterBannerHolder. The holder then builds a grid layout manager, an item decoration and a child
 * adapter: HomeIconAdapter for type 1, OverseasToolAdapter for any other type.
 */
package com.mobile.iroaming.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DisplayUtils
import com.mobile.iroaming.R
import com.mobile.iroaming.bean.BannerDataBean
import com.mobile.iroaming.widget.GridItemDecoration
import com.mobile.iroaming.widget.GridSpaceItemDecoration
import com.vivo.ic.VLog

class CenterBannerAdapter(context: Context, banners: List<BannerDataBean>) : SimpleBannerAdapter(context, banners) {

    override fun getItemCount(): Int {
        return getDataCount()
    }

    /**
     * A missing bean reports type 1, the same value bindData treats as the icon grid.
     */
    override fun getItemViewType(position: Int): Int {
        val bean = getItem(position)
        return bean?.type ?: 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // map the adapter position to an index in the bean list
        val curPosition = getRealPosition(position)
        VLog.d(TAG, "onBindViewHolder pos:$curPosition")
        // An out-of-range index or a null bean leaves the holder showing whatever it was last
        // bound to.
        if (curPosition >= 0 && curPosition < getDataCount()) {
            val bean = getItem(curPosition) ?: return
            if (holder is CenterBannerHolder) {
                holder.bindData(bean)
            }
        }
    }

    /**
     * viewType is ignored, so every card uses the same layout and the type is applied later in
     * bindData.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_page_center_banner, parent, false)
        VLog.d(TAG, "onCreateViewHolder")
        return CenterBannerHolder(view)
    }

    class CenterBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_card)

        fun bindData(bean: BannerDataBean) {
            VLog.i(TAG, " CenterBannerHolder bindData :${bean.type}")
            val context = itemView.context
            if (bean.type == 1) {
                // The grid has four spans and the first item takes two of them. The first row
                // therefore holds items 0, 1 and 2 (2+1+1 spans), and later rows hold four items
                // each. Vertical scrolling is turned off inside the card.
                recyclerView.layoutManager = object : GridLayoutManager(context, 4) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }.apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return if (position == 0) {
                                2
                            } else {
                                1
                            }
                        }
                    }
                    orientation = RecyclerView.VERTICAL
                }
                VLog.d(TAG, "CenterBannerHolder itemDecorationCount :${recyclerView.itemDecorationCount}")
                // Holders are recycled and bindData runs on every bind, so the decoration is added
                // only while the nested list has none. Otherwise each rebind would stack another
                // set of offsets.
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(GridSpaceItemDecoration(3, DisplayUtils.dpToPx(context, 13f), 0))
                    VLog.d(TAG, "CenterBannerHolder addItemDecoration :${bean.type}")
                }
                // A new child adapter is built on each bind from the bean's icon list.
                recyclerView.adapter = HomeIconAdapter(itemView.context, bean.homePageIconBeanList).also {
                    it.refreshSubscribedIds(bean.homePageIconBeanList, 3)
                    it.notifyDataSetChanged()
                }
            } else {
                recyclerView.layoutManager = GridLayoutManager(context, 2)
                recyclerView.adapter = OverseasToolAdapter(context, bean.overseasToolBeanList)
                VLog.i(TAG, "CenterBannerHolder itemDecorationCount2 :${recyclerView.itemDecorationCount}")
                if (recyclerView.itemDecorationCount == 0) {
                    // The decoration uses two columns to match the layout manager and is given the
                    // tool list size. Its configure sets the top offset from common_dimen_dp_9 and
                    // the column gap from common_dimen_dp_8, with no side or bottom offset.
                    recyclerView.addItemDecoration(object : GridItemDecoration(2, bean.overseasToolBeanList.size) {
                        override fun configure(params: GridItemDecoration.GridConfig) {
                            val colSpace = context.resources.getDimensionPixelOffset(R.dimen.common_dimen_dp_8)
                            val topOffset = context.resources.getDimensionPixelOffset(R.dimen.common_dimen_dp_9)
                            params.bottomOffset = 0
                            params.sideOffset = 0
                            params.topOffset = topOffset
                            params.columnSpacing = colSpace
                        }
                    })
                    VLog.d(TAG, "CenterBannerHolder addItemDecoration :${bean.type}")
                }
            }
        }
    }

    companion object {
        private const val TAG = "CenterBannerAdapter"
    }
}
