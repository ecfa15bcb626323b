// Stand-in for the maker's core-utils library class com.torviria.core.utils.IoUtils (scrambled name of the blur background
// drawable; no registry serves it): a rounded rect with a solid fill and a stroke, each with its own alpha.
package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

/**
 * Keeps solid and stroke colors with separate alpha factors, and pushes each to the underlying
 * GradientDrawable through AppUtils.applyAlpha whenever its color, width or alpha changes.
 */
public class IoUtils extends GradientDrawable {
    private ColorStateList solidColor = ColorStateList.valueOf(0);
    private ColorStateList strokeColor = ColorStateList.valueOf(0);
    private int strokeWidth;
    private float solidAlpha = 1f;
    private float strokeAlpha = 1f;
    private int strokeHideFlag;
    private int styleType;

    @Override
    public void setColor(int color) {
        solidColor = ColorStateList.valueOf(color);
        applySolid();
    }

    @Override
    public void setStroke(int width, int color) {
        strokeWidth = width;
        strokeColor = ColorStateList.valueOf(color);
        applyStroke();
    }

    private void applySolid() {
        super.setColor(AppUtils.applyAlpha(solidColor.getDefaultColor(), solidAlpha));
    }

    private void applyStroke() {
        super.setStroke(strokeWidth, AppUtils.applyAlpha(strokeColor.getDefaultColor(), strokeAlpha));
    }

    public ColorStateList getSolidColor() {
        return solidColor;
    }

    public ColorStateList getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public float getStrokeAlpha() {
        return strokeAlpha;
    }

    public int getStrokeHideFlag() {
        return strokeHideFlag;
    }

    public void setSolidAlpha(float alpha) {
        solidAlpha = alpha;
        applySolid();
    }

    public void setStrokeAlpha(float alpha) {
        strokeAlpha = alpha;
        applyStroke();
    }

    public void setStyleType(int type) {
        styleType = type;
    }
}
