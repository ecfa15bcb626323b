/*
 * Holds the name, content and icon views of one service guide row, looked up once when the holder
 * is created so that binding does not search the view tree again.
 */
package com.mobile.iroaming.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.iroaming.R

class PlanDetailServiceGuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val nameView: TextView = itemView.findViewById(R.id.plan_detail_service_guide_tv_name)
    val contentView: TextView = itemView.findViewById(R.id.plan_detail_service_guide_tv_content)
    val iconView: ImageView = itemView.findViewById(R.id.plan_detail_service_guide_iv_icon)

}
