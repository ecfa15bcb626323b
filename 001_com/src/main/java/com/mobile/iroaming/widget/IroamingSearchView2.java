/*
 * Inflates a search toolbar layout, made of an input field and a cancel view, into this linear
 * layout. When the status-bar-wrap attribute is on, the view grows by the status bar height and
 * lays its children out in a column that starts below that strip. onMeasure and onLayout test the
 * same flag, so the extra height measured is exactly the space the children are shifted down by.
 * Without attributes the flag stays false and the height stays 0, so the view measures and lays
 * out as a plain LinearLayout.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.iroaming.R;

import app.base2.StyleableAttrs;

import app.util.StatusBarUtil;
import app.util.ViewPressUtils;

public class IroamingSearchView2 extends LinearLayout {
    private ClearEditText searchEdit;
    private View cancelView;

    private int statusBarHeight;
    private boolean wrapStatusBar;

    public IroamingSearchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the layout's views as children, which the
        // findViewById lookups below rely on.
        inflate(getContext(), R.layout.layout_search_toolbar, this);

        cancelView = findViewById(R.id.tv_cancel);
        searchEdit = findViewById(R.id.et_input_search);

        ViewPressUtils.setPressAnimType(cancelView, 1);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        if (attrs != null) {
            statusBarHeight = StatusBarUtil.getStatusBarHeight(context);

            // Index 0 of the styled array is the wrap flag; if XML does not set it, it defaults to
            // true.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.statusBarWrapAttrs);
            wrapStatusBar = typedArray.getBoolean(0, true);

            typedArray.recycle();
        }
    }

    /**
     * Exposes the inflated input field so callers can read its text or attach their own listeners.
     */
    public ClearEditText getSearchEdit() {
        return searchEdit;
    }

    public void setOnSearchListener(SearchListener searchListener) {
    }

    public interface SearchListener {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!wrapStatusBar) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }

        // Children are stacked top to bottom, starting under the top padding plus the status bar.
        // Example: with top padding 0, a 24 px status bar and a first child 40 px tall with top
        // margin 4 and bottom margin 6, that child spans 28 to 68 and the next one starts at 74.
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

            // Width and height include the margins. Subtracting the right margin again puts the
            // right edge at paddingLeft + leftMargin + measured width, so each child keeps its
            // measured width and sits against the left edge.
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            int childLeft = getPaddingLeft() + params.leftMargin;
            int layoutTop = childTop + params.topMargin;

            // 获取 right 的坐标
            int childRight = getPaddingLeft() + childWidth - params.rightMargin;

            // 累加子 view 占用的高度，下次使用
            childTop += childHeight;

            // The bottom edge is the running top minus this child's bottom margin, which leaves
            // that margin as a gap before the next child.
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
        // Only the height grows; the width stays as LinearLayout measured it.
        int height = getMeasuredHeight() + statusBarHeight;
        setMeasuredDimension(width, height);
    }
}
