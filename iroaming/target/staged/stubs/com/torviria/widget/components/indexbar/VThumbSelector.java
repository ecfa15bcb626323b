// Stand-in for the maker's index bar com.torviria.widget.components.indexbar.VThumbSelector (no registry serves it):
// a vertical strip of index letters; touching a letter reports it to the listener.
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VThumbSelector extends LinearLayout {
    /** index selection listener */
    public interface OnSlideListener {
        void onSlideToIndex(int index, String text);
    }

    private final List<String> items = new ArrayList<>();
    private OnSlideListener listener;

    public VThumbSelector(Context context) {
        this(context, null);
    }

    public VThumbSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VThumbSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setItems(List<String> list) {
        items.clear();
        removeAllViews();
        if (list != null) {
            items.addAll(list);
        }
        for (String s : items) {
            TextView tv = new TextView(getContext());
            tv.setText(s);
            tv.setGravity(Gravity.CENTER);
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        }
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty() || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        int index = (int) (event.getY() / getHeight() * items.size());
        index = Math.max(0, Math.min(items.size() - 1, index));
        if (listener != null) {
            listener.onSlideToIndex(index, items.get(index));
        }
        return true;
    }
}
