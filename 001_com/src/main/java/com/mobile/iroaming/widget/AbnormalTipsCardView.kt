/*
 * A rounded, blurred card that shows a title and a summary, and that the user can dismiss. The
 * layout is inflated in init and setContent fills the two text views. Tapping the close icon hides
 * the card and reports the dismissal to OutboundMenuManager.
 */
package com.mobile.iroaming.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.mobile.iroaming.R
import com.mobile.iroaming.manager.OutboundMenuManager
import com.mobile.iroaming.widget.blur.RoundCornerBlurRelativeLayout

class AbnormalTipsCardView : RoundCornerBlurRelativeLayout {

    private val titleView: TextView
    private val summaryView: TextView
    private val closeIcon: ImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    init {
        inflate(context, R.layout.layout_abnormal_tips_card, this)
        titleView = findViewById(R.id.tv_title)
        summaryView = findViewById(R.id.tv_summary)
        closeIcon = findViewById(R.id.iv_close)
        // Each tap sets the card to GONE, which keeps it in the layout tree, and then passes the
        // view's context to closeTipsCard.
        closeIcon.setOnClickListener {
            visibility = GONE
            OutboundMenuManager.closeTipsCard(context)
        }
    }

    fun setContent(title: String, summary: String) {
        titleView.text = title
        summaryView.text = summary
    }
}
