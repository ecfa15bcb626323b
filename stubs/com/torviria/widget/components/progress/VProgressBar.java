// Stand-in for the maker's progress indicator com.torviria.widget.components.progress.VProgressBar (no registry
// serves it): a framework ProgressBar. V(context, style) is the setup step subclasses may gate.
package com.torviria.widget.components.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VProgressBar extends ProgressBar {
    private int indicatorSize;
    private int trackThickness;

    public VProgressBar(Context context) {
        this(context, null);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        V(context, defStyleAttr);
    }

    /** library setup (style of the ROM progress bar); here the framework style is kept */
    public void V(Context context, int defStyleAttr) {
    }

    /** the drawable shown: the indeterminate one while indeterminate, else the progress one */
    public android.graphics.drawable.Drawable getDrawable() {
        return isIndeterminate() ? getIndeterminateDrawable() : getProgressDrawable();
    }

    /** re-applies the library style for the given style attribute */
    public void s(Context context, int defStyleAttr) {
        V(context, defStyleAttr);
    }

    /** applies a progress-bar style (the framework style attributes it sets) */
    public void applyStyle(Context context, int styleRes) {
        s(context, styleRes);
    }

    /** the indeterminate drawable used instead of the ROM one */
    public void setIndeterminateDrawableAlternative(android.graphics.drawable.Drawable drawable) {
        if (drawable != null) {
            setIndeterminateDrawable(drawable);
        }
    }

    public void setIndicatorSize(int size) {
        this.indicatorSize = size;
        requestLayout();
    }

    public void setTrackThickness(int thickness) {
        this.trackThickness = thickness;
    }

    /** stop the indeterminate animation */
    public void p() {
        setIndeterminate(false);
    }

    /** show or hide */
    public void q(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /** progress colours (track, indicator) */
    public void x(int trackColor, int indicatorColor) {
        setProgressTintList(android.content.res.ColorStateList.valueOf(indicatorColor));
        setProgressBackgroundTintList(android.content.res.ColorStateList.valueOf(trackColor));
        setIndeterminateTintList(android.content.res.ColorStateList.valueOf(indicatorColor));
    }

    /** start the indeterminate animation */
    public void y() {
        setIndeterminate(true);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (indicatorSize > 0) {
            setMeasuredDimension(indicatorSize, indicatorSize);
        }
    }
}
