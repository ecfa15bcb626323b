// Stand-in for the maker's page indicator com.torviria.widget.pageindicator.VPageIndicator (no registry serves it):
// a row of dots, the current page drawn as a wider pill, following the pager through the listener h().
// Obfuscated names as the callers use them: b_2 page-pressed listener, e(enable long press), i(spacings),
// j(dot size, selected width), h() page listener (a = onPageScrolled, b = onScrollStateChanged, onPageSelected).
package com.torviria.widget.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VPageIndicator extends View {
    /** a dot was pressed (long press or drag chose a page) */
    public interface PageLongPressListener {
        void onPageSelected(int index);
    }

    /** a dot was pressed */
    public interface b_2 extends PageLongPressListener {
    }

    /** pager listener */
    public interface PageScrollListener {
        void onPageScrolled(int position, float offset);

        /** dragging started/stopped */
        void onScrollStateChanged(boolean scrolling);

        void onPageSelected(int position);

        /** scrolled */
        default void a(int position, float offset) {
            onPageScrolled(position, offset);
        }

        /** dragging started/stopped */
        default void b(boolean scrolling) {
            onScrollStateChanged(scrolling);
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PageScrollListener scrollListener = new PageScrollListener() {
        @Override
        public void onPageScrolled(int position, float offset) {
            current = position;
            currentOffset = offset;
            invalidate();
        }

        @Override
        public void onScrollStateChanged(boolean scrolling) {
        }

        @Override
        public void onPageSelected(int position) {
            current = position;
            currentOffset = 0f;
            invalidate();
        }
    };
    private b_2 pressListener;
    private boolean longPressEnabled = true;
    private int count;
    private int current;
    private float currentOffset;
    private int dotSize;
    private int selectedWidth;
    private int spacing;
    private int colorType;

    public VPageIndicator(Context context) {
        this(context, null);
    }

    public VPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = getResources().getDisplayMetrics().density;
        dotSize = (int) (6 * d);
        selectedWidth = (int) (12 * d);
        spacing = (int) (6 * d);
    }

    public void setOnPageLongPressListener(b_2 listener) {
        this.pressListener = listener;
    }

    /** long-press paging enabled */
    public void e(boolean enabled) {
        longPressEnabled = enabled;
    }

    /** spacing before and after (the larger is used between dots) */
    public void i(int startSpacing, int endSpacing) {
        spacing = Math.max(startSpacing, endSpacing);
        requestLayout();
    }

    /** dot size and selected dot width */
    public void j(int size, int selected) {
        dotSize = size;
        selectedWidth = selected;
        requestLayout();
    }

    public void setCount(int count) {
        this.count = count;
        if (current >= count) {
            current = 0;
        }
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setColorType(int type) {
        colorType = type;
        invalidate();
    }

    /** the pager listener */
    public PageScrollListener h() {
        return scrollListener;
    }

    private int contentWidth() {
        return count <= 0 ? 0 : (count - 1) * (dotSize + spacing) + selectedWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(contentWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dotSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = (getWidth() - contentWidth()) / 2f;
        float top = (getHeight() - dotSize) / 2f;
        int selectedColor = colorType == 1 ? 0xFF000000 : 0xFFFFFFFF;
        int normalColor = colorType == 1 ? 0x4D000000 : 0x80FFFFFF;
        for (int k = 0; k < count; k++) {
            boolean selected = k == current;
            int w = selected ? selectedWidth : dotSize;
            paint.setColor(selected ? selectedColor : normalColor);
            canvas.drawRoundRect(x, top, x + w, top + dotSize, dotSize / 2f, dotSize / 2f, paint);
            x += w + spacing;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!longPressEnabled || pressListener == null || count <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float start = (getWidth() - contentWidth()) / 2f;
            int index = (int) ((event.getX() - start) / (dotSize + spacing));
            if (index >= 0 && index < count) {
                pressListener.onPageSelected(index);
            }
        }
        return true;
    }
}
