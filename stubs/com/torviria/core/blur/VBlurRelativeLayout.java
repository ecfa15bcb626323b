// Stand-in for the maker's blur container com.torviria.core.blur.VBlurRelativeLayout (no registry serves it):
// the RelativeLayout sibling of VBlurLinearLayout. No ROM blur here: the blur alpha is the background's alpha; a
// bottom divider line is drawn with the divider alpha.
package com.torviria.core.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VBlurRelativeLayout extends RelativeLayout {
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float blurAlpha = 1f;
    private float dividerAlpha;
    private int material;

    public VBlurRelativeLayout(Context context) {
        this(context, null);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        dividerPaint.setColor(0x1F000000);
    }

    public void setBlurAlpha(float alpha) {
        blurAlpha = Math.max(0f, Math.min(1f, alpha));
        Drawable bg = getBackground();
        if (bg != null) {
            bg.mutate().setAlpha((int) (blurAlpha * 255));
        }
    }

    public float getBlurAlpha() {
        return blurAlpha;
    }

    /** the blur material scheme (kept; no ROM blur here) */
    public void setMaterial(int material) {
        this.material = material;
    }

    public void setDividerAlpha(float alpha) {
        dividerAlpha = Math.max(0f, Math.min(1f, alpha));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerAlpha > 0f) {
            dividerPaint.setAlpha((int) (0x1F * dividerAlpha));
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), dividerPaint);
        }
    }
}
