/*
 * Shows multi-destination entries, each with a logo, a name and a starting price, and reports taps
 * through OnLocationClickListener. The row layout is chosen when each holder is created.
 * setLocationData replaces the list and rebinds all rows.
 */
package com.mobile.iroaming.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DeviceTypeUtils
import app.util.FontSizeUtils
import app.util.ImageUtil
import app.util.SystemUtils2
import app.util.ToastUtils
import app.util.ViewPressUtils
import com.mobile.iroaming.R
import com.mobile.iroaming.bean.HotMutiLocationDataBean

class MultiLocationAdapter(private val context: Context) : RecyclerView.Adapter<MultiLocationAdapter.MultiLocationHolder>() {

    private var locations: List<HotMutiLocationDataBean> = arrayListOf()
    private var listener: OnLocationClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiLocationHolder {
        // The large variant is used when large fonts are on or a foldable is treated as a pad.
        // Both layouts must contain iv_icon, tv_name and tv_price for the holder's lookups. These
        // settings are read only here, so existing holders keep the layout they were created with.
        val view = if (FontSizeUtils.isLargeFontEnabled() || DeviceTypeUtils.isFoldableAsPad()) {
            // The row is inflated with no parent, so the root's layout_ attributes are not applied
            // and RecyclerView supplies default layout params when it adds the row.
            View.inflate(parent.context, R.layout.layout_multi_item_for_large, null)
        } else {
            View.inflate(parent.context, R.layout.layout_multi_item, null)
        }
        return MultiLocationHolder(view)
    }

    override fun onBindViewHolder(viewHolder: MultiLocationHolder, position: Int) {
        val location = locations[position]
        ImageUtil.displayImage(location.logoUrl.orEmpty(), viewHolder.icon)
        viewHolder.name.text = location.name
        // The format string comes from the constructor context, and ToastUtils.formatPrice output
        // is inserted into R.string.begin.
        viewHolder.price.text = String.format(context.getString(R.string.begin), ToastUtils.formatPrice(location.miniPrice))
        // The bound location is captured for the callback, and a tap does nothing while no
        // listener is set.
        viewHolder.itemView.setOnClickListener {
            listener?.let { listener ->
                listener.onLocationClick(location)
            }
        }
    }

    override fun getItemCount(): Int {
        return locations.size
    }

    fun setLocationData(locationDataBeans: List<HotMutiLocationDataBean>) {
        locations = locationDataBeans
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnLocationClickListener?) {
        this.listener = listener
    }

    interface OnLocationClickListener {
        fun onLocationClick(location: HotMutiLocationDataBean?)
    }

    class MultiLocationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val name: TextView = itemView.findViewById(R.id.tv_name)
        val price: TextView = itemView.findViewById(R.id.tv_price)

        init {
            ViewPressUtils.setPressAnimType(itemView, 1)
            SystemUtils2.unsetNightMode(itemView)
        }
    }
}
