// Stand-in for the maker's list decoration com.torviria.widget.commonlayout.blur.VBlurItemDecorationRecyclerView (no
// registry serves it): keeps the first item below the (blurred) top bar and the last above the bottom bar by
// offsetting them; a(px) bottom offset, b(px) top offset.
package com.torviria.widget.commonlayout.blur;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VBlurItemDecorationRecyclerView extends RecyclerView.ItemDecoration {
    private int top;
    private int bottom;

    /** bottom offset */
    public void a(int bottom) {
        this.bottom = bottom;
    }

    /** top offset */
    public void b(int top) {
        this.top = top;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == 0) {
            outRect.top = top;
        }
        if (adapter != null && position == adapter.getItemCount() - 1) {
            outRect.bottom = bottom;
        }
    }
}
