package com.mobile.iroaming.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int firstRowCount;
    private int topSpacing;
    private int sideSpacing;

    public GridSpaceItemDecoration(int firstRowCount, int topSpacing, int sideSpacing) {
        this.firstRowCount = firstRowCount;
        this.topSpacing = topSpacing;
        this.sideSpacing = sideSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets the left gap, and only items beyond the first firstRowCount positions
        // get the top gap. Right and bottom stay 0.
        int position = parent.getChildAdapterPosition(view);
        outRect.left = sideSpacing;
        if (position >= firstRowCount) {
            outRect.top = topSpacing;
        }
    }
}
