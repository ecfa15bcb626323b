// Stand-in for the maker's privacy-page text view com.torviria.widget.privacycompliance.ClickableSpanTextView (no
// registry serves it): a TextView whose clickable spans get the taps; a tap on blank text area is passed on to the
// parent unless setCanTouchBlankArea(true).
package com.torviria.widget.privacycompliance;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableSpanTextView extends TextView {
    private boolean canTouchBlankArea;
    private boolean followSystemColor = true;

    public ClickableSpanTextView(Context context) {
        super(context);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanTouchBlankArea(boolean canTouchBlankArea) {
        this.canTouchBlankArea = canTouchBlankArea;
    }

    /** link colours follow the system colour (no system colour service here: the theme's link colour stays) */
    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouchBlankArea && !(getText() instanceof Spanned && hasSpanAt(event))) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    private boolean hasSpanAt(MotionEvent event) {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return false;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        return ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class).length > 0;
    }
}
