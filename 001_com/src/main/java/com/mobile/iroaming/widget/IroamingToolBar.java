/*
 * Toolbar that, when its status-bar-wrap attribute is on, reserves the status bar strip at its
 * top. It measures itself taller by the status bar height and lays its children out in a column
 * below it. The height starts from a utility lookup and is replaced by the top system-bar inset
 * each time window insets arrive. A relayout then lets measure and layout use the new value. Setup
 * runs only when a context and attributes are given; otherwise the flag stays false and the base
 * toolbar's measure and layout run unchanged.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.widget.toolbar.VToolbar;

import app.base2.StyleableAttrs;

import app.util.StatusBarUtil;
import app.util.WindowInsetsUtil;

/**
 * 基础 toolbar 扩展类
 *
 */
public class IroamingToolBar extends VToolbar {
    /**
     * Top offset in pixels, read by both onMeasure and onLayout, so the added height and the shift
     * of the children always match.
     */
    private int statusBarHeight;
    private boolean wrapStatusBar;

    public IroamingToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IroamingToolBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }

        setVToolBarHeightType(60);
        statusBarHeight = StatusBarUtil.getStatusBarHeight(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.statusBarWrapAttrs);
        // Index 0 of the styled array is the wrap flag, which defaults to true when XML leaves it
        // unset.
        wrapStatusBar = typedArray.getBoolean(0, true);

        typedArray.recycle();

        WindowInsetsUtil.applyInsetsListener(this, new WindowInsetsUtil.InsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyInsets(View v, @NonNull WindowInsetsCompat windowInsets, @NonNull WindowInsetsUtil.PaddingState relativePadding) {
                // Takes the top of the combined system bars inset as the status bar height and
                // returns the insets unchanged.
                int type = WindowInsetsCompat.Type.systemBars();
                statusBarHeight = windowInsets.getInsets(type).top;
                requestLayout();
                return windowInsets;
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!wrapStatusBar) {
            super.onLayout(changed, l, t, r, b);
            return;
        }

        // Example: with top padding 0, a 24 px inset and a 56 px child without margins, the child
        // spans 24 to 80, and a second child would start at 80.
        int childTop = getPaddingTop() + statusBarHeight;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }

            // Every child must carry margin layout params, or this cast throws.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (params == null) {
                continue;
            }

            // The right edge works out to paddingLeft + leftMargin + measured width, so each child
            // keeps its measured width and sits against the left edge.
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            int childLeft = getPaddingLeft() + params.leftMargin;
            int layoutTop = childTop + params.topMargin;

            // 获取 right 的坐标
            int childRight = getPaddingLeft() + childWidth - params.rightMargin;

            // 累加子 view 占用的高度，下次使用
            childTop += childHeight;

            child.layout(childLeft, layoutTop, childRight, childTop - params.bottomMargin);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!wrapStatusBar) {
            return;
        }

        int width = getMeasuredWidth();
        // Example: a 56 px measured height with a 24 px status bar becomes 80, which is exactly
        // the space onLayout fills.
        int height = getMeasuredHeight() + statusBarHeight;
        setMeasuredDimension(width, height);
    }

    /**
     * 设置状态栏容纳
     */
    public void setIsWrapStatusBar(boolean isWrap) {
        // requestLayout re-runs measure and layout, so the changed height and child offsets
        // take effect right away.
        wrapStatusBar = isWrap;
        requestLayout();
    }
}
