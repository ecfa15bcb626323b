/*
 * Home screen section made of a title, a sub label and a list. Its margins come from two styled
 * attributes, and its list is configured by a Builder passed to bind. bind installs the builder's
 * layout manager, decoration and adapter, sets whether the list scrolls, and hides the whole
 * section when the adapter holds no data. refresh repeats that visibility check after notifying
 * the adapter. The setters that touch the adapter need bind to have run first.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.adapter.BaseRecyclerAdapter;

import app.base2.StyleableAttrs;

import app.util.AccessibilityUtils;
import app.util.ViewPressUtils;

public class MainLocationItem extends RelativeLayout {
    private TextView titleView;
    private TextView subView;
    private BaseRecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    /**
     * Margin in pixels applied to the title's left and the sub label's right, read from attribute
     * index 1; 0 keeps the layout's own margins.
     */
    private int itemMargin;
    /**
     * Left and right margin in pixels for the list, read from attribute index 0; 0 keeps the
     * layout's own margins.
     */
    private int recyclerMargin;

    public MainLocationItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read before init because init applies them to the inflated views.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.mainLocationItemAttrs);
        itemMargin = typedArray.getDimensionPixelSize(1, 0);
        recyclerMargin = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_home_item, this);
        titleView = findViewById(R.id.tv_title);
        subView = findViewById(R.id.tv_sub);
        recyclerView = findViewById(R.id.recycler);

        // Only positive values override, so a missing attribute, which defaults to 0, leaves the
        // XML margins in place.
        if (itemMargin > 0) {
            LayoutParams titleViewLayoutParams = (LayoutParams) titleView.getLayoutParams();
            titleViewLayoutParams.leftMargin = itemMargin;
            titleView.setLayoutParams(titleViewLayoutParams);

            LayoutParams subLayoutParams = (LayoutParams) subView.getLayoutParams();
            subLayoutParams.rightMargin = itemMargin;
            subView.setLayoutParams(subLayoutParams);
        }

        if (recyclerMargin > 0) {
            LayoutParams recyclerLayoutParams = (LayoutParams) recyclerView.getLayoutParams();
            recyclerLayoutParams.leftMargin = recyclerLayoutParams.rightMargin = recyclerMargin;
            recyclerView.setLayoutParams(recyclerLayoutParams);
        }

        ViewPressUtils.setPressAnimType(subView, 1);

        AccessibilityUtils.setImportantForAccessibility(subView, true);
        AccessibilityUtils.setAccessibilityHeading(subView);
        AccessibilityUtils.setAccessibilityHeading(titleView);
    }

    /**
     * 数据绑定
     * @param builder Builder 内部类
     */
    public void bind(Builder builder) {
        bind(builder, false);
    }

    /**
     * 数据绑定
     * @param builder Builder 内部类
     * @param isScrollViewItem 为 true 时列表可滚动
     */
    public void bind(Builder builder, boolean isScrollViewItem) {
        // The builder must carry an adapter, because its data count is read below even though
        // setAdapter is skipped when it is null.
        this.adapter = Builder.getAdapter(builder);

        AccessibilityUtils.setImportantForAccessibility(recyclerView, true);
        AccessibilityUtils.setAccessibilityHeading(recyclerView);

        // A null layout manager leaves whatever manager the list already has.
        if (Builder.getLayoutManager(builder) != null) {
            recyclerView.setLayoutManager(Builder.getLayoutManager(builder));
        }

        // Adding the decoration only when the list has none keeps repeated bind calls from adding
        // it again.
        if (Builder.getItemDecoration(builder) != null && !recyclerView.hasItemDecorations()) {
            recyclerView.addItemDecoration(Builder.getItemDecoration(builder));
        }

        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        // Passing true lets the list scroll; the one-argument bind passes false, so there the list
        // is set not to scroll.
        recyclerView.setIsNotScroll(!isScrollViewItem);
        // Example: an adapter with 0 data items hides the whole section, and one with 3 items
        // shows it.
        setItemVisible(adapter.getDataCount() > 0);
    }

    /**
     * 设置 recyclerView container 是否可见
     */
    public void setItemVisible(boolean v) {
        // GONE rather than INVISIBLE, so a hidden section also gives up its space in the parent.
        setVisibility(v ? VISIBLE : GONE);
    }

    /**
     * 设置控制按钮是否可见
     */
    public void setSubVisible(boolean v) {
        subView.setVisibility(v ? VISIBLE : GONE);
    }

    /**
     * recyclerView container 刷新方法
     */
    public void refresh() {
        // Before bind there is no adapter, so there is nothing to refresh.
        if (adapter == null) {
            return;
        }

        adapter.notifyDataSetChanged();
        setItemVisible(adapter.getDataCount() > 0);
    }

    /**
     * 设置控制按钮监听
     */
    public void setOnArrowBtnListener(OnClickListener clickListener) {
        subView.setOnClickListener(clickListener);
    }

    /**
     * 设置列表每个 itemView 监听
     */
    public void setOnItemClickListener(BaseRecyclerAdapter.ItemClickListener itemClickListener) {
        // Needs bind to have run first, since the adapter is null until then.
        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * 根据 resId 设置控制按钮文字
     */
    public void setSub(@StringRes int resId) {
        subView.setText(resId);
    }

    /**
     * 根据 resId 设置 标题文字
     */
    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    /**
     * 根据文字信息，设置控制按钮文字
     */
    public void setSub(@NonNull CharSequence s) {
        subView.setText(s);
    }

    /**
     * 根据文字信息，设置 标题文字
     */
    public void setTitle(@NonNull CharSequence s) {
        titleView.setText(s);
    }

    public static class Builder {

        /**
         * These package-level static readers let MainLocationItem read the builder's fields, while
         * the chained setters stay the only public way to fill them.
         */
        static BaseRecyclerAdapter getAdapter(Builder builder) {
            return builder.adapter;
        }

        static RecyclerView.ItemDecoration getItemDecoration(Builder builder) {
            return builder.itemDecoration;
        }

        static RecyclerView.LayoutManager getLayoutManager(Builder builder) {
            return builder.layoutManager;
        }

        private BaseRecyclerAdapter adapter;
        private RecyclerView.ItemDecoration itemDecoration;
        private RecyclerView.LayoutManager layoutManager;

        /**
         * Each setter returns the same builder so calls can be chained. A field left unset stays
         * null, and bind skips it, except the adapter, which bind needs.
         */
        public Builder setAdapter(BaseRecyclerAdapter baseRecyclerAdapter) {
            this.adapter = baseRecyclerAdapter;
            return this;
        }

        public Builder setItemDecoration(RecyclerView.ItemDecoration decoration) {
            this.itemDecoration = decoration;
            return this;
        }

        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }
    }
}
