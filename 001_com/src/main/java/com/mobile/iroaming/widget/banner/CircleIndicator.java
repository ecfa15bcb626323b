/*
 * Draws a horizontal row of dots, one per page, with the dot at selectedIndex in the selected
 * colour and the others in the unselected colour. setPages stores the count and selection, then
 * asks for a new measure and draw. onMeasure sizes the view to fit the row exactly and sets the
 * vertical centre, and onDraw places the dots from left to right. With fewer than two pages, no
 * dots are drawn and the default measurement is kept.
 */
package com.mobile.iroaming.widget.banner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.mobile.iroaming.R;

public class CircleIndicator extends View {
    /**
     * 间距
     */
    private int spacing = (int) dpToPx(5f);
    /**
     * 正常大小
     */
    private int normalSize = (int) dpToPx(6f);
    /**
     * 选中大小
     */
    private int selectedSize = (int) dpToPx(6f);
    private int normalRadius;
    private int selectedRadius;
    private int centerY;
    private int pageCount;
    private int selectedIndex;
    protected Paint paint;

    private Context context;


    public CircleIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Uses the system display metrics rather than the context's, so the sizes are fixed when the
     * fields are initialised.
     */
    private static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public CircleIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        this.context = context;
        paint.setAntiAlias(true);
        paint.setColor(context.getColor(R.color.torviria_indicatorSelectedColor_white_rom13_0));
        // Halving uses integer division: at density 1.5, 6 dp becomes 9 px and the radius becomes
        // 4, so a dot spans 8 px inside a 9 px slot.
        normalRadius = normalSize / 2;
        selectedRadius = selectedSize / 2;
    }

    public View getIndicatorView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.leftMargin = (int) dpToPx(5f);
        layoutParams.rightMargin = (int) dpToPx(5f);
        layoutParams.topMargin = (int) dpToPx(5f);
        layoutParams.bottomMargin = (int) dpToPx(8f);
        setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Sets how many circles are drawn and which of them is selected, then measures and draws again.
     */
    public void setPages(int count, int selected) {
        pageCount = count;
        selectedIndex = selected;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null || context == null) {
            return;
        }

        if (pageCount <= 1) {
            return;
        }

        // Each dot's centre sits one radius past left, and then left advances by that dot's size
        // plus spacing. At density 2 (size 12, spacing 10), the centres fall at 6, 28 and 50.
        float left = 0;
        for (int i = 0; i < pageCount; i++) {
            if (selectedIndex == i) {
                paint.setColor(context.getColor(R.color.torviria_indicatorSelectedColor_white_rom13_0));
            } else {
                paint.setColor(context.getColor(R.color.torviria_indicatorUnselectedColor_white_rom13_0));
            }
            int offset = selectedIndex == i ? selectedSize : normalSize;
            int radius = selectedIndex == i ? selectedRadius : normalRadius;
            canvas.drawCircle(left + radius, centerY, radius, paint);
            left += offset + spacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pageCount <= 1) {
            return;
        }
        centerY = Math.max(selectedRadius, normalRadius);
        // The width is the sum of every dot and gap. Three pages at density 2 give 2*10 + 12 +
        // 2*12 = 56 px, a height of 12, and a centreY of 6.
        setMeasuredDimension((pageCount - 1) * spacing + selectedSize + (pageCount - 1) * normalSize, Math.max(normalSize, selectedSize));
    }
}
