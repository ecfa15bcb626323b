// Stand-in for the maker's dialog list com.torviria.widget.dialog.RecycleListView (no registry serves it): the list of a
// list dialog. Without a title above (or buttons below) it keeps its own top (bottom) padding; with them it has
// none. With special measuring it takes the height of all its rows (it then sits in a scrolling parent).
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RecycleListView extends ListView {
    private final int paddingTopNoTitle;
    private final int paddingBottomNoButtons;
    private boolean needSpecialMeasure;

    public RecycleListView(Context context) {
        this(context, null);
    }

    public RecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paddingTopNoTitle = getPaddingTop();
        paddingBottomNoButtons = getPaddingBottom();
    }

    public void setHasDecor(boolean hasTitle, boolean hasButtons) {
        setPadding(getPaddingLeft(), hasTitle ? 0 : paddingTopNoTitle, getPaddingRight(),
                hasButtons ? 0 : paddingBottomNoButtons);
    }

    public void setNeedSpecialMeasure(boolean needSpecialMeasure) {
        this.needSpecialMeasure = needSpecialMeasure;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (needSpecialMeasure) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
