/*
 * Lists popular destinations and forwards row taps to a listener. Each row shows a logo, a name, a
 * starting price and an optional last-bought badge. setLocationData swaps in the list and a layout
 * flag, then redraws everything. onBindViewHolder shows either the normal or the large block of
 * the single inflated layout and hides the other.
 */
package com.mobile.iroaming.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageUtil
import app.util.SystemUtils2
import app.util.ToastUtils
import app.util.ViewPressUtils
import com.mobile.iroaming.R
import com.mobile.iroaming.bean.HotLocationDataBean
import com.mobile.iroaming.widget.ShapedImageView

class HotLocationAdapter : RecyclerView.Adapter<HotLocationAdapter.HotLocationViewHolder>() {

    private var locations: List<HotLocationDataBean> = arrayListOf()
    private var listener: OnHotLocationClickListener? = null
    private var useLargeLayout: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotLocationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_location_hot_item, parent, false)
        return HotLocationViewHolder(
            view
        )
    }

    /**
     * Both blocks are filled from the same fields. Toggling visibility instead of using view types
     * lets one holder serve either mode. The price is the R.string.begin format with the formatted
     * miniPrice inserted.
     */
    override fun onBindViewHolder(holder: HotLocationViewHolder, position: Int) {
        val location = locations[position]
        if (useLargeLayout) {
            ImageUtil.displayImage(location.logoUrl.orEmpty(), holder.largeIcon)
            holder.largeName.text = location.name
            holder.largePrice.text = String.format(holder.itemView.context.getString(R.string.begin), ToastUtils.formatPrice(location.miniPrice))
            holder.planItemLargeLayout.visibility = View.VISIBLE
            holder.planItemLayout.visibility = View.GONE
        } else {
            ImageUtil.displayImage(location.logoUrl.orEmpty(), holder.icon)
            holder.name.text = location.name
            holder.price.text = String.format(holder.itemView.context.getString(R.string.begin), ToastUtils.formatPrice(location.miniPrice))
            holder.planItemLayout.visibility = View.VISIBLE
            holder.planItemLargeLayout.visibility = View.GONE
        }
        // The badge is set on every bind so a recycled row doesn't keep the badge of an earlier
        // location.
        holder.subscript.visibility = if (location.isLastBought) View.VISIBLE else View.GONE
        // The listener field is read at tap time, so a listener set after binding still receives
        // clicks. A null listener makes taps do nothing.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(location)
        }
    }

    override fun getItemCount(): Int {
        return locations.size
    }

    /**
     * Keeps the given list reference rather than a copy. All rows are rebound because no per-item
     * change is reported.
     */
    fun setLocationData(locationDataBeans: List<HotLocationDataBean>, largeLayout: Boolean) {
        locations = locationDataBeans
        useLargeLayout = largeLayout
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnHotLocationClickListener?) {
        this.listener = listener
    }

    interface OnHotLocationClickListener {
        fun onItemClick(hotLocation: HotLocationDataBean?)
    }

    class HotLocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Kotlin runs init blocks and property initializers in declaration order. Night mode is
         * therefore unset before the view lookups, and the press animation is applied after them.
         */
        init {
            SystemUtils2.unsetNightMode(itemView)
        }

        val planItemLayout: LinearLayout = itemView.findViewById(R.id.ll_plan_item)
        val icon: ShapedImageView = itemView.findViewById(R.id.iv_icon)
        val name: TextView = itemView.findViewById(R.id.tv_name)
        val price: TextView = itemView.findViewById(R.id.tv_price)

        val planItemLargeLayout: LinearLayout = itemView.findViewById(R.id.ll_plan_item_large)
        val largeIcon: ShapedImageView = itemView.findViewById(R.id.iv_icon_large)
        val largeName: TextView = itemView.findViewById(R.id.tv_name_large)
        val largePrice: TextView = itemView.findViewById(R.id.tv_price_large)

        val subscript: TextView = itemView.findViewById(R.id.subscript_tv)
        init {
            ViewPressUtils.setPressAnimType(itemView, 1)
        }
    }
}
