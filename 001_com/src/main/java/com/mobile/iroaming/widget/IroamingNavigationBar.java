/*
 * Bottom navigation view that can add the bottom system-bar inset to its measured height. The
 * inset starts as the navigation bar height. Each time window insets are applied it is replaced
 * with the system-bar bottom inset, the view relayouts, and then an optional callback runs. The
 * first styled attribute can turn this off, and without attrs it stays off.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.widget.navigation.VBottomNavigationView;

import app.base2.StyleableAttrs;
import app.util.NavigationUtils;
import app.util.WindowInsetsUtil;

public class IroamingNavigationBar extends VBottomNavigationView {
    private boolean insetsEnabled;
    private int bottomInset;
    private WindowInsetsUtil.OnInsetsApplied insetsListener;

    public IroamingNavigationBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // With no context or attrs, insetsEnabled stays false and bottomInset stays 0, so no
        // insets listener is installed and no height is added.
        if (context == null || attrs == null) {
            return;
        }
        bottomInset = NavigationUtils.getNavigationBarHeight(context);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.navigationBar);
        // Index 0 of the styleable set; it defaults to true when the attribute is absent.
        insetsEnabled = a.getBoolean(0, true);
        a.recycle();
        refreshSystemBarHeight();
    }

    private void refreshSystemBarHeight() {
        if (!insetsEnabled) {
            return;
        }
        WindowInsetsUtil.applyInsetsListener(this, new WindowInsetsUtil.InsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyInsets(View view, @NonNull WindowInsetsCompat windowInsets, @NonNull WindowInsetsUtil.PaddingState paddingState) {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                bottomInset = insets.bottom;
                // Triggers a relayout so onMeasure adds the new inset.
                requestLayout();
                if (insetsListener != null) {
                    insetsListener.onInsetsApplied();
                }
                return windowInsets;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getResources() == null) {
            return;
        }
        if (insetsEnabled) {
            // Example: a measured height of 56 px plus an 84 px inset gives 140 px.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + bottomInset);
        } else {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * Replaces any earlier listener. The callback runs after each inset update, and null stops it.
     */
    public void setOnApplyWindowInsetsChangeListener(WindowInsetsUtil.OnInsetsApplied listener) {
        insetsListener = listener;
    }

    public IroamingNavigationBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }
}
