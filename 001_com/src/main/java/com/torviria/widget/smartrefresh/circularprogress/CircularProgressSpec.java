/*
 * Public, mutable size, margin and colour values that the circular progress renderer draws from.
 * The constructor fills them from display helper methods and colour resources, and callers may
 * change them afterwards.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.smartrefresh.SmartRefreshColors;

import util.DisplayUtils;

public class CircularProgressSpec {

    public int diameter;
    public int radiusOffset;
    public int marginStart;
    public int marginEnd;
    public int primaryColor;
    public int secondaryColor;
    public int backgroundColor;

    protected CircularProgressSpec(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.diameter = DisplayUtils.getDiameter(context);
        this.radiusOffset = Math.min(0, this.diameter / 2);
        this.marginStart = DisplayUtils.getMarginStart(context);
        this.marginEnd = DisplayUtils.getMarginEnd(context);
        this.primaryColor = context.getResources().getColor(SmartRefreshColors.colorPrimary);
        this.secondaryColor = context.getResources().getColor(SmartRefreshColors.colorSecondary);
        // Zero as an ARGB colour is fully transparent.
        this.backgroundColor = 0;
    }
}
