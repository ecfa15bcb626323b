/*
 * Gives linear list items their spacing. The first item gets firstMargin on its leading side, the
 * last item gets lastMargin on its trailing side, and every other item gets space on its trailing
 * side. gapStart and gapEnd pad the cross axis. The orientation decides whether leading and
 * trailing mean left and right or top and bottom. Params start at zero and a subclass fills them
 * in updateParams, which init calls at construction and on update.
 */
package com.mobile.iroaming.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class ListItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * A header count of -1 means it has not been read yet. It is read once, from a
     * BaseRecyclerView parent.
     */
    private int mCount, mHeaderCount = -1, mOrientation;
    private Params mParams;

    public ListItemDecoration(int totalCount, int orientation) {
        this.mOrientation = orientation;
        mCount = totalCount;
        init();
    }

    public ListItemDecoration(int totalCount) {
        this(totalCount, LinearLayoutManager.VERTICAL);
    }

    public void update(int totalCount) {
        this.mCount = totalCount;
        init();
    }

    private void init() {
        mParams = new Params(0, 0, 0, 0, 0);
        updateParams(mParams);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent instanceof BaseRecyclerView && mHeaderCount == -1) {
            mHeaderCount = ((BaseRecyclerView) parent).getHeaderViewsCount();
        }
        // Math.max keeps an unread -1 from shifting positions. With 2 headers, adapter position 2
        // becomes 0 and is treated as the first item.
        int position = parent.getChildAdapterPosition(view) - Math.max(mHeaderCount, 0);

        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // Position 0 is checked first, so a single-item list gets firstMargin and space, not
            // lastMargin.
            if (position == 0) { // 如果是第一个Item，加上左边间距的值
                outRect.left = mParams.firstMargin;
                outRect.right = mParams.space;
            } else if (position == mCount - 1) { // 如果是最后一个Item，加上右边距
                outRect.left = 0;
                outRect.right = mParams.lastMargin;
            } else {
                outRect.left = 0;
                outRect.right = mParams.space;
            }
            outRect.top = mParams.gapStart;
            outRect.bottom = mParams.gapEnd;
        } else {
            // Applies the same rules on the vertical axis.
            if (position == 0) {
                outRect.top = mParams.firstMargin;
                outRect.bottom = mParams.space;
            } else if (position == mCount - 1) {
                outRect.top = 0;
                outRect.bottom = mParams.lastMargin;
            } else {
                outRect.top = 0;
                outRect.bottom = mParams.space;
            }
            outRect.left = mParams.gapStart;
            outRect.right = mParams.gapEnd;
        }
    }

    /**
     * Subclasses set the spacing fields on the instance passed in here.
     */
    protected void updateParams(Params params) {
    }

    /**
     * Item 的间距参数
     */
    public static class Params {
        public int space;        // Item 的间距
        public int gapStart;     // Item 的垂直方向的起始间距
        public int gapEnd;       // Item 的垂直方向的尾部间距
        public int firstMargin;  // 第一个Item的外边距值
        public int lastMargin;   // 最后一个Item的外边距值

        /**
         * The constructor is private, so only this class creates Params. Subclasses edit the
         * instance they receive.
         */
        private Params(int space, int gapStart, int gapEnd, int firstMargin, int lastMargin) {
            this.space = space;
            this.gapStart = gapStart;
            this.gapEnd = gapEnd;
            this.firstMargin = firstMargin;
            this.lastMargin = lastMargin;
        }
    }
}
