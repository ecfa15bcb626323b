/*
 * Drawable that paints a circular progress indicator through a CircularProgressRenderer, with the
 * fill driven by the drawable level. Levels 0 to 10000 map to progress 0 to 1 in onLevelChange and
 * jumpToCurrentState, and setFraction maps the other way. draw has the renderer apply its
 * transform and paint the background, then an arc from 0 to the current progress in the spec's
 * primary colour. One Paint carries the alpha and colour filter for every draw.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import ui.progress.CircularProgressRenderer;

public class CircularProgressDrawable extends Drawable {

    private final CircularProgressSpec spec;
    private final Paint paint = new Paint();
    private CircularProgressRenderer renderer;
    /**
     * Fraction from 0 to 1 drawn by the arc; level 5000 gives 0.5.
     */
    private float progress;

    CircularProgressDrawable(Context context, CircularProgressSpec spec, CircularProgressRenderer renderer) {
        this.spec = spec;
        this.renderer = renderer;
    }

    public static CircularProgressDrawable create(Context context, CircularProgressSpec spec) {
        return new CircularProgressDrawable(context, spec, new CircularProgressRenderer(spec));
    }

    private float getProgress() {
        return progress;
    }

    private void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    float getArcScale() {
        return 1.0F;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect clipBounds = new Rect();
        // Nothing is drawn when the bounds are empty, when the drawable is hidden, or when
        // getClipBounds reports an empty clip.
        if (!getBounds().isEmpty() && isVisible() && canvas.getClipBounds(clipBounds)) {
            canvas.save();
            renderer.applyTransform(canvas, getArcScale());
            renderer.drawBackground(canvas, paint);
            renderer.drawProgress(canvas, paint, 0.0f, getProgress(), spec.primaryColor);
            canvas.restore();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return renderer.getPreferredHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return renderer.getPreferredWidth();
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public void jumpToCurrentState() {
        setProgress((float) getLevel() / 10000.0f);
    }

    @Override
    protected boolean onLevelChange(int level) {
        setProgress((float) level / 10000.0f);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    void setFraction(float fraction) {
        // A fraction of 0.25 becomes level 2500; Drawable calls onLevelChange only if the level
        // actually changed.
        setLevel((int) (10000.0f * fraction));
    }
}
