/*
 * Works out a list item's index relative to the data, excluding header views when the list is a
 * BaseRecyclerView. It then branches separately on the first, last and middle items, for the
 * horizontal and the vertical orientation.
 */
package com.mobile.iroaming.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation;
    /**
     * -1 means the header count has not been read yet. It is read from the first BaseRecyclerView
     * parent and kept after that. Any other parent type leaves it at -1, which the max with 0
     * below treats as no headers.
     */
    private int headerCount = -1;
    private int itemCount;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent instanceof BaseRecyclerView && headerCount == -1) {
            headerCount = ((BaseRecyclerView) parent).getHeaderViewsCount();
        }

        // Example: with 2 headers, adapter position 5 becomes data index 3, and a state count of
        // 12 gives an item count of 10, so index 9 is the last item.
        int position = parent.getChildAdapterPosition(view) - Math.max(headerCount, 0);
        itemCount = state.getItemCount() - Math.max(headerCount, 0);
        if (orientation == OrientationHelper.HORIZONTAL) {
            if (position == 0) {
                throw null;
            }

            if (position == itemCount - 1) {
                outRect.left = 0;
                throw null;
            }

            outRect.left = 0;
            throw null;
        }

        if (position == 0) {
            throw null;
        }

        if (position == itemCount - 1) {
            outRect.top = 0;
            throw null;
        }

        outRect.top = 0;
        throw null;
    }
}
