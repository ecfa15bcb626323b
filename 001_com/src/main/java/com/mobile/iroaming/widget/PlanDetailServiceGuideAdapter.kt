/*
 * Binds a list of service guide entries into RecyclerView rows, each showing a name, a content
 * text and an icon loaded with Glide. setItems copies the given entries into the adapter's own
 * list and rebinds every row, and onBindViewHolder reads from that list by position.
 */
package com.mobile.iroaming.widget

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mobile.iroaming.R
import guide.ComboServiceGuideData

class PlanDetailServiceGuideAdapter : RecyclerView.Adapter<PlanDetailServiceGuideViewHolder>() {

    private val items = mutableListOf<ComboServiceGuideData>()

    override fun onBindViewHolder(holder: PlanDetailServiceGuideViewHolder, position: Int) {
        val item = items[position]
        holder.nameView.text = item.name
        holder.contentView.text = item.content
        Glide.with(holder.itemView.context).load(item.icon).into(holder.iconView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanDetailServiceGuideViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_plan_detail_service_guide, parent, false
        )
        return PlanDetailServiceGuideViewHolder(itemView)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: List<ComboServiceGuideData>) {
        // The adapter keeps its own copy, so later changes to the caller's list are not seen until
        // setItems runs again. An empty list clears the grid.
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
