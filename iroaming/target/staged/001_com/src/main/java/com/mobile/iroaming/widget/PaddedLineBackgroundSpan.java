package com.mobile.iroaming.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * Paints a colored band behind each line. It runs from x 0 to right, and from topPadding above the
 * baseline to bottomPadding below the line bottom.
 */
public class PaddedLineBackgroundSpan implements LineBackgroundSpan {
    private int color;
    private int topPadding = 5;
    private int bottomPadding = 15;

    public PaddedLineBackgroundSpan(int color, int topPadding, int bottomPadding) {
        this.color = color;
        // Zero means "use the default" (5 top, 15 bottom), so a padding of exactly zero cannot be
        // set.
        if (topPadding != 0) {
            this.topPadding = topPadding;
        }
        if (bottomPadding != 0) {
            this.bottomPadding = bottomPadding;
        }
    }

    @Override
    public void drawBackground(Canvas canvas, Paint p, int left, int right, int top, int baseline, int bottom,
                               CharSequence text, int start, int end, int lineNum) {
        // 获取原始颜色
        int originalColor = p.getColor();
        p.setColor(color);
        canvas.drawRect(0, baseline - topPadding, right, bottom + bottomPadding, p);
        // 恢复原始颜色
        p.setColor(originalColor);
    }

}
