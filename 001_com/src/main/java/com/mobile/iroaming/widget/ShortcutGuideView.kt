/*
 * A rounded, blurred bar offering a shortcut, with an icon, a title, a subtitle, a jump button and
 * a close icon. The views are looked up in init, and the class attaches no click behaviour of its
 * own. What the jump and close taps do comes only from listeners set by the caller, and read-only
 * properties expose the current title and button text.
 */
package com.mobile.iroaming.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.mobile.iroaming.R
import com.mobile.iroaming.widget.blur.RoundCornerBlurRelativeLayout
import app.util.AccessibilityUtils
import app.util.SystemUtils2

class ShortcutGuideView : RoundCornerBlurRelativeLayout {

    private val iconView: ImageView
    private val titleView: TextView
    private val subtitleView: TextView
    private val jumpButton: IroamingButton
    private val closeIcon: ImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    init {
        inflate(context, R.layout.layout_shortcut_guide, this)
        iconView = findViewById(R.id.bottom_floating_bar_left_icon)
        titleView = findViewById(R.id.bottom_floating_bar_title_tv)
        subtitleView = findViewById(R.id.bottom_floating_bar_subtitle_tv)
        jumpButton = findViewById(R.id.bottom_floating_bar_button)
        closeIcon = findViewById(R.id.bottom_floating_bar_close_iv)

        // Applied only to the icon and the jump button; the title, the subtitle and the close icon
        // are left as they are.
        SystemUtils2.unsetNightMode(iconView)
        SystemUtils2.unsetNightMode(jumpButton)

        // Sets Button's class name on the jump button and on the close icon through
        // AccessibilityUtils, even though the close icon is an ImageView.
        AccessibilityUtils.setAccessibilityClassName(
            jumpButton, Button::class.java.name
        )
        AccessibilityUtils.setAccessibilityClassName(
            closeIcon, Button::class.java.name
        )
    }

    val jumpButtonText: String
        get() = jumpButton.getButtonTextView().text?.toString() ?: ""

    val title: String
        get() = titleView.text?.toString() ?: ""

    fun setClickShortcutCloseListener(listener: View.OnClickListener) {
        closeIcon.setOnClickListener(listener)
    }

    fun setClickShortcutJumpListener(listener: View.OnClickListener) {
        jumpButton.setOnClickListener(listener)
    }
}
