// Stand-in for the maker's click drawable com.torviria.widget.vclickdrawable.f_2 (obfuscated; no registry serves it):
// a background that fades a fill of its colour in while pressed and out on release.
package com.torviria.widget.vclickdrawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class f_2 extends Drawable implements ClickDrawableShape {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maxAlpha;
    private final OpacityClickDrawable effect;
    private boolean pressed;

    public f_2(Context context) {
        this(context, 0x14000000);
    }

    public f_2(Context context, int color) {
        paint.setColor(color);
        maxAlpha = Color.alpha(color);
        effect = new OpacityClickDrawable(this, false);
    }

    @Override
    public int getMaxAlpha() {
        return maxAlpha;
    }

    @Override
    public void draw(Canvas canvas) {
        effect.drawRect(canvas, paint);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean now = false;
        for (int s : state) {
            now |= s == android.R.attr.state_pressed;
        }
        if (now == pressed) {
            return false;
        }
        pressed = now;
        if (now) {
            effect.startEnter();
        } else {
            effect.startExit();
        }
        return true;
    }

    @Override
    public void jumpToCurrentState() {
        effect.endAnimations();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible && restart) {
            effect.onRestart();
        }
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
