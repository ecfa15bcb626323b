// Stand-in for the maker's refresh component base com.torviria.widget.smartrefresh.simple.SimpleComponent (no registry
// serves it; same role as the public pull-to-refresh library's SimpleComponent): a RelativeLayout that is a header or
// footer, optionally wrapping another view.
package com.torviria.widget.smartrefresh.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import constant.SpinnerStyle;

public abstract class SimpleComponent extends RelativeLayout {
    protected View wrappedView;
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    protected SimpleComponent(View wrappedView) {
        super(wrappedView.getContext(), null, 0);
        this.wrappedView = wrappedView;
        if (wrappedView.getParent() instanceof ViewGroup) {
            ((ViewGroup) wrappedView.getParent()).removeView(wrappedView);
        }
        addView(wrappedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected SimpleComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getView() {
        return wrappedView == null ? this : wrappedView;
    }

    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    /** pulled: dragging, percent of the component height, offset, height, max drag height */
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }
}
