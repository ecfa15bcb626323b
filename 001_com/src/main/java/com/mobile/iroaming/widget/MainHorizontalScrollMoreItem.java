/*
 * Home screen section that inflates a title, a clickable sub label with an end arrow, and a
 * horizontal list into this RelativeLayout, then passes setter calls on to those views. The
 * adapter given to setAdapter is kept so that item click listeners can be attached to it later.
 * This means setOnItemClickListener has an effect only after setAdapter. The text and click
 * setters do nothing if the inflated layout lacks the matching view.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.adapter.BaseRecyclerAdapter;

import app.util.AccessibilityUtils;
import app.util.SymbolUtils;
import app.util.ViewPressUtils;

/**
 * 首页横向滚动组件，带控制按钮
 */
public class MainHorizontalScrollMoreItem extends RelativeLayout {
    private TextView titleView;
    private TextView subView;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;

    public MainHorizontalScrollMoreItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
       // Inflating with this view as root makes the layout's views children, so the lookups below
       // find them.
       inflate(getContext(), R.layout.layout_home_more, this);
       titleView = findViewById(R.id.tv_title);
       subView = findViewById(R.id.tv_sub);
       recyclerView = findViewById(R.id.recycler);

       // 设置控制按钮的水平向右箭头
        Drawable arrowIcon = SymbolUtils.INSTANCE.getArrowIcon(getContext());
        SymbolUtils.INSTANCE.setEndDrawable(subView, arrowIcon);
        // reverseLayout is false, so items run in adapter order from the start edge.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL, false));

        ViewPressUtils.setPressAnimType(subView, 1);

        AccessibilityUtils.setImportantForAccessibility(subView, true);
        AccessibilityUtils.setAccessibilityHeading(subView);
        AccessibilityUtils.setAccessibilityHeading(titleView);
    }

    /**
     * 设置控制按钮监听
     */
    public void setOnArrowBtnListener(View.OnClickListener clickListener) {
        if (subView == null) {
            return;
        }

        subView.setOnClickListener(clickListener);
    }

    /**
     * 设置列表适配器
     */
    public void setAdapter(BaseRecyclerAdapter adapter) {
        // The reference is kept because setOnItemClickListener attaches to the adapter, not to the
        // list. Passing null removes the list's adapter and turns later item-listener calls into
        // no-ops.
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置列表每个 itemView 监听
     */
    public void setOnItemClickListener(BaseRecyclerAdapter.ItemClickListener itemClickListener) {
        // Before setAdapter there is no adapter, so the listener is dropped rather than stored for
        // later.
        if (adapter == null) {
            return;
        }

        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * 根据 resId 设置控制按钮文字
     */
    public void setSub(@StringRes int resId) {
        if (subView == null) {
            return;
        }

        subView.setText(resId);
    }

    /**
     * 根据 resId 设置 标题文字
     */
    public void setTitle(@StringRes int resId) {
        if (titleView == null) {
            return;
        }

        titleView.setText(resId);
    }

    /**
     * 根据文字信息，设置控制按钮文字
     */
    public void setSub(@NonNull CharSequence s) {
        if (subView == null) {
            return;
        }

        subView.setText(s);
    }

    /**
     * 根据文字信息，设置 标题文字
     */
    public void setTitle(@NonNull CharSequence s) {
        if (titleView == null) {
            return;
        }

        titleView.setText(s);
    }
}
