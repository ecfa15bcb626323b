// Stand-in for the maker's dialog fast-scroller base com.torviria.widget.dialog.CustomFastScroller (no registry serves
// it): holds the scroller its subclass builds for a scrolling view group and the calls the view makes on it.
package com.torviria.widget.dialog;

import android.view.MotionEvent;
import android.view.ViewGroup;

public abstract class CustomFastScroller {
    protected Object fastScroller;

    public CustomFastScroller(ViewGroup viewGroup) {
        fastScroller = initScroller(viewGroup);
    }

    protected abstract Object initScroller(ViewGroup viewGroup);

    public abstract void setPadding(int left, int top, int right, int bottom);

    public abstract void setScrollBarEnabled(boolean isAlwaysShow);

    public abstract void onScrollChanged();

    public abstract void onScrollChanged(float fraction);

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void refreshColors();

    public abstract Object getFastScroller();

    public abstract int getFastThumbHeight();
}
