/*
 * Callback interface through which toolbar title and height changes are reported. Every method has
 * an empty default, so an implementer overrides only the updates it cares about.
 */
package androidx.appcompat.widget;

import android.content.res.ColorStateList;

import toolbar.ToolbarCallBack;

/**
 * Extends ToolbarCallBack, so implementers also take on whatever that interface requires; only the
 * methods here have defaults.
 */
public interface VToolBarTitleCallBack extends ToolbarCallBack {
    default void callSetEditMode(boolean editMode) {
    }

    default void callbackUpdateCenterTitle(CharSequence centerTitle) {
    }

    default void callbackUpdateCenterTitleColor(ColorStateList colorStateList) {
    }

    default void callbackUpdateCenterTitleViewAplha(float alpha) {
    }

    default void callbackUpdateSubTitle(CharSequence subTitle) {
    }

    default void callbackUpdateTitle(CharSequence title) {
    }

    default void callbackUpdateTitleColor(ColorStateList colorStateList) {
    }

    default void callbackUpdateTitleTextViewAplha(float alpha) {
    }

    default void callbackUpdateTitleTextViewVisibility(float f) {
    }

    default void callbackVToolbarHeightChange(int i, int i2) {
    }
}
