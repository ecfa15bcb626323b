// Stand-in for the maker's widget-library button com.torviria.widget.button.VButton (no registry serves it):
// a plain android Button with the colour/stroke setters its callers use.
package com.torviria.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

public class VButton extends Button {
    private int strokeColor;
    private int strokeWidth = 2;
    private int fillColor;
    private boolean followColor = true;
    private boolean followFillet;
    private int drawType;

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TextView getButtonTextView() {
        return this;
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setFollowColor(boolean follow) {
        this.followColor = follow;
    }

    public boolean isFollowColor() {
        return followColor;
    }

    public void setFollowFillet(boolean follow) {
        this.followFillet = follow;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        refreshFillColor();
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        refreshFillColor();
    }

    public void setFillColor(int color) {
        this.fillColor = color;
        refreshFillColor();
    }

    /** Redraws the rounded background from the fill and stroke colours set so far. */
    public void refreshFillColor() {
        if (fillColor == 0 && strokeColor == 0) {
            return;
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(getResources().getDisplayMetrics().density * 24);
        bg.setColor(fillColor);
        if (strokeColor != 0) {
            bg.setStroke(strokeWidth, strokeColor);
        }
        setBackground(bg);
    }

    /** A disabled button reads dimmed, so that its state shows. */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isEnabled() ? 1f : 0.4f);
    }

    public void setIcon(Drawable icon) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }

    public void setLimitFontSize(int level) {
    }

    public void setLimitFontSize(int minLevel, int maxLevel) {
    }

    /** Sets the text colour of the given state (0 = normal). */
    public void h(int state, int color) {
        setTextColor(color);
    }
}
