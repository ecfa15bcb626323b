// Stand-in for the maker's bottom-sheet library class com.torviria.widget.sheet.VCustomRoundRectLayout (no registry serves
// it): the sheet's panel, a vertical layout with rounded top corners. No ROM blur: the blur settings are kept but the
// panel draws its plain background colour.
package com.torviria.widget.sheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VCustomRoundRectLayout extends LinearLayout {
    private int backgroundColor = Color.WHITE;
    private boolean cardStyle;
    private boolean blurEnable;
    private boolean blurNightMode;
    private boolean blurWindow;
    private int blurContentType;
    private int blurRadius;
    private int blurType;
    private boolean shadowEffect;
    private boolean followSystemRadius;

    public VCustomRoundRectLayout(Context context) {
        this(context, null);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        refreshBackground();
    }

    /** redraws the rounded background with the current colour */
    public void refreshBackground() {
        float r = 24 * getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(backgroundColor);
        bg.setCornerRadii(cardStyle ? new float[]{r, r, r, r, r, r, r, r} : new float[]{r, r, r, r, 0, 0, 0, 0});
        super.setBackground(bg);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        refreshBackground();
    }

    public void setBackgroundCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
        refreshBackground();
    }

    public void setBlurEnable(boolean enable) {
        this.blurEnable = enable;
    }

    public void setBlurNightMode(boolean nightMode) {
        this.blurNightMode = nightMode;
    }

    public void setBlurWindow(boolean blurWindow) {
        this.blurWindow = blurWindow;
    }

    public void setBlurContentType(int type) {
        this.blurContentType = type;
    }

    public void setBlurRadius(int radius) {
        this.blurRadius = radius;
    }

    public void setBlurType(int type) {
        this.blurType = type;
    }

    public void setShadowEffect(boolean shadow) {
        this.shadowEffect = shadow;
        setElevation(shadow ? 8 * getResources().getDisplayMetrics().density : 0);
    }

    public void setFollowSystemRadius(boolean follow) {
        this.followSystemRadius = follow;
    }
}
