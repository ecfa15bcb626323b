package androidx.appcompat.widget;

import android.content.res.ColorStateList;

import toolbar.ToolbarCallBack;

/**
 * Every method defaults to a no-op, so implementers override only the title, color, alpha or
 * height updates they handle.
 */
public interface VToolBarTitleCallBack extends ToolbarCallBack {
    default void callSetEditMode(boolean z) {
    }

    default void callbackUpdateCenterTitle(CharSequence charSequence) {
    }

    default void callbackUpdateCenterTitleColor(ColorStateList colorStateList) {
    }

    default void callbackUpdateCenterTitleViewAplha(float f) {
    }

    default void callbackUpdateSubTitle(CharSequence charSequence) {
    }

    default void callbackUpdateTitle(CharSequence charSequence) {
    }

    default void callbackUpdateTitleColor(ColorStateList colorStateList) {
    }

    default void callbackUpdateTitleTextViewAplha(float f) {
    }

    default void callbackUpdateTitleTextViewVisibility(float f) {
    }

    default void callbackVToolbarHeightChange(int i, int i2) {
    }
}
