// Stand-in for the maker's dialog view com.torviria.widget.dialog.VCustomRoundRectLayout (no registry serves it): the
// dialog's panel, clipped to rounded corners of its fillet level and no taller than its maximum height (80% of the
// screen, half of it when the dialog holds a text input, leaving room for the keyboard).
package com.torviria.widget.dialog;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

public class VCustomRoundRectLayout extends LinearLayout {
    public interface OnFilletChangeListener {
        void onFilletChanged(int radius);
    }

    private OnFilletChangeListener filletListener;
    private int radius;
    private boolean hasInputView;

    public VCustomRoundRectLayout(Context context) {
        this(context, null);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    public void setMaxFilletLevel(int level) {
        radius = VDialogUtils.getDialogCornerRadius(getContext(), level);
        invalidateOutline();
        if (filletListener != null) {
            filletListener.onFilletChanged(radius);
        }
    }

    public void setOnFilletChangeListener(OnFilletChangeListener listener) {
        filletListener = listener;
    }

    public void setHasInputView(boolean hasInputView) {
        this.hasInputView = hasInputView;
        requestLayout();
    }

    public int getMaxHeight() {
        int screen = getResources().getDisplayMetrics().heightPixels;
        return hasInputView ? screen / 2 : screen * 4 / 5;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightMeasureSpec) > max) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
