/*
 * Computes per-item spacing for a grid of mSpanCount columns and mTotalCount items. Outer padding
 * goes on the row edges, a top margin on the first row and a bottom margin on the last row. init
 * builds Params with zeros and a lastMarBottom of -1, then passes them to the overridable
 * updateParams hook. init also precomputes each column's share of horizontal space and the index
 * where the last row starts. update reruns init when span or count changes, and positions are
 * shifted past the headers of a BaseRecyclerView parent.
 */
package com.mobile.iroaming.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int mTotalCount;
    private int mLastLineIndex;
    /**
     * Read from a BaseRecyclerView parent on the offset call, and read again on later calls while
     * it is still 0.
     */
    private int mHeaderCount;
    private int mSpanCount;
    private int mSpaceCount;
    private int mAverageSpace;
    private final Resources mR;
    private Params mParams;

    public GridItemDecoration(Context context, int span, int totalCount) {
        mTotalCount = totalCount;
        mSpanCount = span;
        mR = context.getResources();
        init();
    }

    public void update(int span, int totalCount) {
        mTotalCount = totalCount;
        mSpanCount = span;
        init();
    }

    private void init() {
        mParams = new Params(0, 0, 0, 0, -1);
        updateParams(mParams);
        // The number of gaps between columns, span minus one, clamped at 0.
        mSpaceCount = mSpanCount == 0 ? 0 : (mSpanCount - 1) < 0 ? 0 : mSpanCount - 1;
        // mSpanCount must not be 0 because it divides here. For example, paddingLR 16, spaceH 8
        // and span 3 give (32 + 16) / 3 = 16.
        mAverageSpace = (mParams.paddingLR * 2 + (mParams.spaceH * mSpaceCount)) / mSpanCount;
        // With 10 items and span 3, 10 % 3 = 1, so the last row starts at 9. With 9 items the
        // remainder is 0, so it starts at 9 - 3 = 6.
        mLastLineIndex = mTotalCount - (mTotalCount % mSpanCount == 0 ? mSpanCount : mTotalCount % mSpanCount);
        // With 0 items the index would be minus the span, so it is clamped to 0.
        if (mLastLineIndex < 0)
            mLastLineIndex = 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent instanceof BaseRecyclerView && mHeaderCount == 0) {
            mHeaderCount = ((BaseRecyclerView) parent).getHeaderViewsCount();
        }
        // Positions count from the first data item, so header positions become negative.
        int pos = parent.getChildAdapterPosition(view) - mHeaderCount;

        initRect(outRect);

        int padding = mParams.paddingLR;

        // 如果是第一行,加上顶部距离
        if (isFirstLine(pos))
            outRect.top = mParams.firstMarTop;


        // 如果是最后一行, 加上底部距离
        if (isLastLine(pos)) {
            // A negative lastMarBottom, which is the default -1, falls back to firstMarTop.
            if (mParams.lastMarBottom >= 0)
                outRect.bottom = mParams.lastMarBottom;
            else
                outRect.bottom = mParams.firstMarTop;
        }


        // With paddingLR 16, spaceH 8, span 3 and an average of 16, the first column gets left 16
        // and right 0. The last column gets left 0 and right 16. The middle column gets left 16 +
        // 1 * (8 - 16) = 8 and right 16 - 8 = 8. Each column's left plus right equals the average.
        if (pos % mSpanCount == 0) { // 如果是第一个,加上左边距,减去平均距离
            outRect.left = padding;
            outRect.right = (mAverageSpace - padding) <= 0 ? 0 : mAverageSpace - padding;

        } else if (pos % mSpanCount == mSpanCount - 1) { // 求余之后等于最后一个,加上右边距,减去平均距离
            outRect.right = padding;
            outRect.left = mAverageSpace - padding <= 0 ? 0 : mAverageSpace - padding;
        } else {
            outRect.left = padding + (pos % mSpanCount) * (mParams.spaceH - mAverageSpace);
            outRect.right = mAverageSpace - outRect.left;
        }
    }

    private void initRect(Rect outRect) {
        // Every row starts with spaceV on top, and the first row overwrites it with firstMarTop.
        outRect.top = mParams.spaceV;
        if (mSpaceCount > 0) {
            // Default split of the average, for example 16 / 2 = 8 per side. Every column is
            // overwritten below.
            outRect.left = mAverageSpace / mSpaceCount;
            outRect.right = mAverageSpace / mSpaceCount;
        }
    }

    /** 是否为最后一行 */
    private boolean isLastLine(int pos) {
        // Positions at or past mTotalCount are never treated as the last row.
        return pos < mTotalCount && pos >= mLastLineIndex;
    }

    /** 是否为第一行 */
    private boolean isFirstLine(int pos) {
        // Any negative position also passes this test.
        return pos < mSpanCount;
    }

    /**
     * Subclasses set spacing here. The default leaves every field at its initial value.
     */
    protected void updateParams(Params params) {
    }

    public static class Params {
        public int spaceH;             // item之间水平间距
        public int spaceV;             // item之间垂直间距
        public int paddingLR;          // 左右边距

        public int firstMarTop;        // 顶部距离
        /**
         * A negative value means firstMarTop is used as the bottom margin of the last row.
         */
        public int lastMarBottom;      // 底部距离

        public Params(int spaceH, int spaceV, int paddingLR, int firstMarTop, int lastMarBottom) {
            this.spaceH = spaceH;
            this.spaceV = spaceV;
            this.paddingLR = paddingLR;
            this.firstMarTop = firstMarTop;
            this.lastMarBottom = lastMarBottom;
        }
    }
}
