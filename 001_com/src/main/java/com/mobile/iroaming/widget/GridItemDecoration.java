/*
 * Computes left, right, top and bottom insets for grid items so that columns share space evenly
 * and the first and last rows get their own spacing. init runs from the constructor and from
 * update. It builds a GridConfig, lets configure fill it, and derives a per-cell inset total and
 * the start of the last row. getItemOffsets uses these for each item position after subtracting
 * any header count from BaseRecyclerView.
 */
package com.mobile.iroaming.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int itemCount;
    private int itemWidth;
    private int maxColumn;
    private int headerCount;
    private int spanCount;
    private int lastRowStart;
    private GridConfig config;

    public GridItemDecoration(int columnCount,int itemCount) {
        this.itemCount = itemCount;
        this.spanCount = columnCount;
        init();
    }

    public void update(int columnCount,int itemCount) {
        this.itemCount = itemCount;
        this.spanCount = columnCount;
        init();
    }

    private void init() {
        // Starts all zero with bottomOffset -1. configure is the hook where a subclass fills it;
        // the base hook leaves it unchanged.
        config = new GridConfig(0,0,0,0,-1);
        configure(config);
        maxColumn = Math.max(spanCount - 1, 0);
        int totalWidth = config.columnSpacing * maxColumn + config.sideOffset * 2;
        // Example: 3 columns, columnSpacing 12 and sideOffset 16 give totalWidth 56 and itemWidth
        // 18, the inset each cell receives. spanCount is a divisor here and below, so columnCount
        // must be at least 1.
        itemWidth = totalWidth/ spanCount;
        int lastRowCount = itemCount % spanCount;
        // A full last row counts as spanCount. 7 items in 3 columns start the last row at 6, 6
        // items start it at 3, and 0 items clamp to 0.
        lastRowCount = lastRowCount == 0 ? spanCount : lastRowCount;
        lastRowStart = itemCount - lastRowCount;
        if (lastRowStart < 0) {
            lastRowStart = 0;
        }
    }

    protected void configure(GridConfig config) {

    }

    private boolean isFirstRow(int position) {
        return position < spanCount;
    }

    private boolean isLastRow(int position) {
        return position < itemCount && position >= lastRowStart;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // 减去头部视图数量
        if (parent instanceof BaseRecyclerView && headerCount == 0){
            // Queried only while headerCount is still 0, so a parent that reports no headers is
            // asked again on each call.
            headerCount = ((BaseRecyclerView) parent).getHeaderViewsCount();
        }
        int position = parent.getChildAdapterPosition(view) - headerCount;
        // With the numbers above, the first column gets 16 left and 2 right, the middle column 10
        // and 8, and the last column 2 left and 16 right. Each cell totals 18.
        int itemSpaceHalf = config.sideOffset;
        // 设置上间隔
        outRect.top = config.topOffset;
        // 如果位于第一行设置第一行的上间隔
        if (isFirstRow(position)) {
            outRect.top = config.rowSpacing;
        }
        // 如果位于最后一行设置下间隔
        if (isLastRow(position)) {
            // A negative bottomOffset, including the default -1, falls back to rowSpacing.
            if (config.bottomOffset >= 0) {
                outRect.bottom = config.bottomOffset;
            } else {
                outRect.bottom = config.rowSpacing;
            }
        }
        // 设置左右间隔
        if (position % spanCount == 0) {//第一列
            outRect.left = itemSpaceHalf;
            outRect.right = Math.max(itemWidth - itemSpaceHalf, 0);
        } else if (position % spanCount == spanCount - 1) {//最后一列
            outRect.right = itemSpaceHalf;
            outRect.left = Math.max(itemWidth - itemSpaceHalf, 0);
        } else {
            int column = position % spanCount;
            outRect.left = Math.max(config.sideOffset + column * (config.columnSpacing - itemWidth), 0);
            outRect.right = Math.max(itemWidth - outRect.left, 0);
        }
    }

    public static class GridConfig {
        public int columnSpacing;//列间距
        public int topOffset;//其他行上间距
        public int sideOffset;//左右间距
        public int rowSpacing;//第一行上间距
        public int bottomOffset;
        public GridConfig(int columnSpacing, int topOffset,int sideOffset,int rowSpacing, int bottomOffset) {
            this.columnSpacing = columnSpacing;
            this.topOffset = topOffset;
            this.sideOffset = sideOffset;
            this.rowSpacing = rowSpacing;
            this.bottomOffset = bottomOffset;
        }
    }
}
