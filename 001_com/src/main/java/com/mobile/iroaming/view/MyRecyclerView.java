/*
 * A RecyclerView that adds header and footer views by wrapping a BaseRecyclerAdapter in a
 * HeaderViewRecyclerAdapter. It can also be set to ignore touches. When given a parent ViewPager,
 * it holds off the pager's intercepts while the user drags. setAdapter wraps only when a header or
 * footer exists, and adding the first one later calls setAdapter again. A registered observer
 * forwards inner changes to the wrapper. Decorations other than DividerItemDecoration are wrapped
 * so they add no offsets at header or footer positions.
 */
package com.mobile.iroaming.view;

import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.iroaming.widget.DividerItemDecoration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.iroaming.adapter.BaseRecyclerAdapter;
import com.mobile.iroaming.adapter.HeaderViewRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyRecyclerView extends RecyclerView {
    private BaseRecyclerAdapter mAdapter;
    private AdapterDataObserver mObserver;
    /**
     * Optional. While null, touch events pass straight to RecyclerView.
     */
    private ViewPager pager;
    public ArrayList<View> mHeaderViews = new ArrayList<>();
    public ArrayList<View> mFooterViews = new ArrayList<>();
    private int mItemDecorationsCount = 0;
    /**
     * The inner adapter carrying the observer, kept so the observer can be unregistered on the
     * next setAdapter.
     */
    private BaseRecyclerAdapter mObservedAdapter;
    /**
     * Links each caller decoration to the wrapper registered for it, so removal finds the real
     * instance.
     */
    private final Map<ItemDecoration, ItemDecoration> mWrappedDecorations = new HashMap<>();
    private boolean mIsNotScroll = false;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setParentViewPager(ViewPager pager) {
        this.pager = pager;
    }

    public void setIsNotScroll(boolean isNotScroll) {
        this.mIsNotScroll = isNotScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While frozen, returning false from intercept and touch stops the list from taking or
        // scrolling with gestures.
        if (mIsNotScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mIsNotScroll) {
            return false;
        }
        // On a move, the pager is asked not to intercept, so the drag stays with this list. The
        // request is released on up or cancel.
        if (pager != null) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    pager.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pager.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;

            }
        }
        return super.onTouchEvent(e);
    }

    public void addHeaderView(View v) {
        mHeaderViews.add(v);

        if (mAdapter != null) {
            // An unwrapped adapter is passed to setAdapter again, which now wraps it because a
            // header exists.
            if (!(mAdapter instanceof HeaderViewRecyclerAdapter)) {
                setAdapter(mAdapter);
            }

            // An adapter that is already wrapped only needs a notify to show the added view.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing does not notify or unwrap, so the caller must refresh the adapter.
     */
    public void clearHeaderList() {
        if (mHeaderViews != null) {
            mHeaderViews.clear();
        }
    }


    public void clearFooterList() {
        if (mFooterViews != null) {
            mFooterViews.clear();
        }
    }

    public void addFooterView(View v) {
        mFooterViews.add(v);

        if (mAdapter != null) {
            if (!(mAdapter instanceof HeaderViewRecyclerAdapter)) {
                setAdapter(mAdapter);
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    public int getItemCount() {
        // setAdapter must have run first, since mAdapter is read here.
        return getHeaderViewsCount() + getFooterViewsCount() + mAdapter.getDataCount();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isHeaderView(int position) {
        // With three headers, positions 0 to 2 are headers, and -1 counts as neither.
        return position >= 0 && position < getHeaderViewsCount();
    }

    public boolean isFooterView(int position) {
        // With three headers and a getDataCount of 4, positions 7 and up are footers.
        return position >= getHeaderViewsCount() + mAdapter.getDataCount();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            throw new NullPointerException("the adapter can't be null");
        }

        if (!(adapter instanceof BaseRecyclerAdapter)) {
            throw new IllegalArgumentException("please use BaseRecyclerAdapter");
        }
        BaseRecyclerAdapter recyclerAdapter = (BaseRecyclerAdapter) adapter;
        // Unregisters from the previous inner adapter so its changes no longer reach a newer
        // wrapper.
        if (mObserver != null && mObservedAdapter != null) {
            mObservedAdapter.unregisterAdapterDataObserver(mObserver);
            mObserver = null;
            mObservedAdapter = null;
        }
        // With no headers or footers, the caller's adapter is used directly and no observer is
        // registered.
        if (getHeaderViewsCount() > 0 || getFooterViewsCount() > 0) {
            mAdapter = new HeaderViewRecyclerAdapter(mHeaderViews, mFooterViews, recyclerAdapter);
        } else {
            mAdapter = recyclerAdapter;
        }

        if (mAdapter instanceof HeaderViewRecyclerAdapter) {
            mObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // Only onChanged is forwarded. Range callbacks keep AdapterDataObserver's
                    // default behaviour.
                    mAdapter.notifyDataSetChanged();
                }
            };
            recyclerAdapter.registerAdapterDataObserver(mObserver);
            mObservedAdapter = recyclerAdapter;
        }

        super.setAdapter(mAdapter);
    }

    @Override
    public void addItemDecoration(ItemDecoration decor) {
        // The one-argument form always takes the wrapped path.
        addItemDecoration(false, decor);
    }

    public void addItemDecoration(boolean follow, ItemDecoration decor) {
        // Counted whether or not the decoration is followed.
        mItemDecorationsCount++;
        // A followed decoration is registered unchanged and also offsets header and footer
        // positions.
        if (follow) {
            super.addItemDecoration(decor);
            return;
        }

        final ItemDecoration itemDecoration;
        // A DividerItemDecoration is added as is, with no map entry.
        if (decor instanceof DividerItemDecoration) {
            itemDecoration = decor;
        } else {
            itemDecoration = new ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                    // The adapter position includes headers, matching the ranges that isHeaderView
                    // and isFooterView test.
                    int pos = parent.getChildAdapterPosition(view);
                    if (!isHeaderView(pos) && !isFooterView(pos)) {
                        decor.getItemOffsets(outRect, view, parent, state);
                    }
                }
            };
            mWrappedDecorations.put(decor, itemDecoration);
        }
        super.addItemDecoration(itemDecoration);
    }

    @Override
    public void removeItemDecoration(ItemDecoration decor) {
        mItemDecorationsCount--;
        ItemDecoration wrapped = mWrappedDecorations.remove(decor);
        // Removes the stored wrapper when there is one, otherwise the decoration passed in.
        super.removeItemDecoration(wrapped != null ? wrapped : decor);
    }

    /**
     * 检车是否添加了 item decoration
     * */
    public boolean hasItemDecoration() {
        // True while more decorations have been added than removed.
        return mItemDecorationsCount > 0;
    }
}
