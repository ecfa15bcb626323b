// Stand-in for the maker's bottom-sheet library class com.torviria.widget.sheet.VHotspotButton (no registry serves it):
// an icon button with a larger touch area (a FrameLayout around its icon).
package com.torviria.widget.sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class VHotspotButton extends FrameLayout {
    private final ImageView icon;

    public VHotspotButton(Context context) {
        this(context, null);
    }

    public VHotspotButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VHotspotButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
    }

    public ImageView getButtonIcon() {
        return icon;
    }
}
