/*
 * RecyclerView that accepts only a BaseRecyclerAdapter. When header or footer views are listed at
 * setAdapter time, it shows the adapter through a HeaderViewRecyclerAdapter built from those
 * lists. Decorations other than DividerItemDecoration are wrapped so they give no offsets to
 * header and footer rows, and a map lets removal find the wrapper. Header and footer views must be
 * added before setAdapter, and the position helpers need setAdapter to have run. A flag can switch
 * off touch handling.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.iroaming.adapter.BaseRecyclerAdapter;
import com.mobile.iroaming.adapter.HeaderViewRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseRecyclerView extends RecyclerView {

    /**
     * header view
     */
    public ArrayList<View> headerViews = new ArrayList<>();

    /**
     * footer view
     */
    public ArrayList<View> footerViews = new ArrayList<>();

    /**
     * Null until setAdapter, so getItemCount and isFooterPosition throw NullPointerException
     * before then.
     */
    private BaseRecyclerAdapter wrappedAdapter;

    /**
     * Kept together with observedAdapter, the adapter it listens to, so the next setAdapter can
     * unregister it.
     */
    private AdapterDataObserver headerAdapterObserver;

    private BaseRecyclerAdapter observedAdapter;

    /**
     * Keys are the caller's decorations; values are the wrappers actually added.
     */
    private final HashMap<ItemDecoration, ItemDecoration> decorationWrappers = new HashMap<>();

    /**
     * Counts add calls minus remove calls and is not checked against the decorations really
     * present.
     */
    private int itemDecorationCount = 0;

    private boolean scrollDisabled = false;


    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addItemDecoration(ItemDecoration decor) {
        addItemDecorationInternal(false, decor);
    }

    /**
     * number of footer
     */
    public int getFooterViewsCount() {
        return footerViews.size();
    }

    /**
     * number of header
     */
    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getItemCount() {
        return getHeaderViewsCount() + getFooterViewsCount() + wrappedAdapter.getDataCount();
    }

    /**
     * With itemDecorInternal true the decoration is added as is, with no wrapper and no map entry.
     * Otherwise a wrapper forwards getItemOffsets only for data rows and leaves outRect unchanged
     * for header and footer rows.
     */
    public void addItemDecorationInternal(boolean itemDecorInternal, ItemDecoration decor) {
        itemDecorationCount++;
        if (itemDecorInternal) {
            super.addItemDecoration(decor);
            return;
        }

        final ItemDecoration decoration = decor instanceof DividerItemDecoration
                ? decor
                : new ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                State state) {
                            // With 2 headers and 5 data items, positions 0–1 are headers, 2–6 are
                            // data and 7 onwards are footers. NO_POSITION (-1) fails both checks,
                            // so such a view gets the caller's offsets.
                            int position = parent.getChildAdapterPosition(view);

                            boolean isHeader = isHeaderPosition(position);
                            boolean isFooter = !isHeader && isFooterPosition(position);

                            if (!isHeader && !isFooter) {
                                decor.getItemOffsets(outRect, view, parent, state);
                            }
                        }
                    };

        if (decoration != decor) {
            decorationWrappers.put(decor, decoration);
        }
        super.addItemDecoration(decoration);
    }

    /**
     * Whether to have set ItemDecoration
     */
    public boolean hasItemDecorations() {
        return itemDecorationCount > 0;
    }

    /**
     * is footer
     */
    public boolean isFooterPosition(int position) {
        return position >= getHeaderViewsCount() + wrappedAdapter.getDataCount();
    }

    /**
     * is header
     */
    public boolean isHeaderPosition(int position) {
        return position >= 0 && position < getHeaderViewsCount();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.scrollDisabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (this.scrollDisabled) {
            return false;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void removeItemDecoration(ItemDecoration decor) {
        // The map entry is removed too, so a wrapped decoration can be removed through this method
        // only once.
        itemDecorationCount--;
        ItemDecoration wrapper = decorationWrappers.remove(decor);
        super.removeItemDecoration(wrapper != null ? wrapper : decor);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            throw new NullPointerException("the adapter can't be null");
        }

        if (!(adapter instanceof BaseRecyclerAdapter)) {
            throw new IllegalArgumentException("please use BaseRecyclerAdapter");
        }

        final BaseRecyclerAdapter baseAdapter = (BaseRecyclerAdapter) adapter;

        // The previous observer is removed from its own adapter, so an old adapter stops driving
        // the new wrapper.
        if (headerAdapterObserver != null) {
            observedAdapter.unregisterAdapterDataObserver(headerAdapterObserver);
            headerAdapterObserver = null;
        }

        if (getHeaderViewsCount() > 0 || getFooterViewsCount() > 0) {
            wrappedAdapter =
                    new HeaderViewRecyclerAdapter<>(headerViews, footerViews, baseAdapter);
        } else {
            wrappedAdapter = baseAdapter;
        }

        if (wrappedAdapter instanceof HeaderViewRecyclerAdapter<?>) {
            // Only onChanged is forwarded, as a full notifyDataSetChanged on the wrapper; this
            // observer does not pass on item-range notifications.
            AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    wrappedAdapter.notifyDataSetChanged();
                }
            };

            headerAdapterObserver = observer;
            observedAdapter = baseAdapter;
            baseAdapter.registerAdapterDataObserver(observer);
        }

        super.setAdapter(wrappedAdapter);
    }

    /**
     * true makes both touch methods return false, so the list neither intercepts nor consumes
     * touches and the user cannot scroll it.
     */
    public void setIsNotScroll(boolean disabled) {
        this.scrollDisabled = disabled;
    }
}
