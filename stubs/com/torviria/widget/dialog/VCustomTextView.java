// Stand-in for the maker's dialog text view com.torviria.widget.dialog.VCustomTextView (no registry serves it): a
// TextView that tells a listener, after each layout that changes it, whether its text runs over more than one line.
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class VCustomTextView extends TextView {
    public interface OnTextViewChangeListener {
        void onViewChange(int id, VCustomTextView view, boolean isMultiLine);

        void onViewChange(int id, boolean isMultiLine);
    }

    private OnTextViewChangeListener listener;
    private Boolean multiLine;

    public VCustomTextView(Context context) {
        super(context);
    }

    public VCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextViewChangeListener(OnTextViewChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        boolean now = getLineCount() > 1;
        if (listener != null && (multiLine == null || multiLine != now)) {
            multiLine = now;
            listener.onViewChange(getId(), this, now);
        }
    }
}
