/*
 * Draws a ring-shaped progress indicator on a Canvas from a CircularProgressSpec. applyTransform,
 * or transform, must run first. It moves the origin to the ring's centre, turns angle 0 to the
 * top, picks the sweep direction and sets the stroke width, cap size and radius. drawBackground
 * and drawProgress then read those values.
 */
package ui.progress;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.torviria.widget.smartrefresh.circularprogress.CircularProgressSpec;

/**
 * Renders circular progress.
 */
public class CircularProgressRenderer {

    private CircularProgressSpec config;

    private int direction = 1;
    private float radius;
    private float capSize;
    private float strokeWidth;

    public CircularProgressRenderer(CircularProgressSpec config) {
        this.config = config;
    }

    /**
     * With marginStart 4, marginEnd 40 and diameter 4, the centre is 4 + 20 = 24 and the radius is
     * (40 - 4) / 2 = 18, matching the 48-pixel preferred size. zoom scales the stroke and cap but
     * not the radius.
     */
    public void applyTransform(Canvas canvas, float zoom) {
        int margin = config.marginStart;
        float center = margin + config.marginEnd / 2f;
        canvas.translate(center, center);
        canvas.rotate(-90);
        canvas.clipRect(-center, -center, center, center);
        // A transparent background gives clockwise sweeps; any other colour negates every angle,
        // so the arc runs counter-clockwise.
        direction = config.backgroundColor == Color.TRANSPARENT ? 1 : -1;
        strokeWidth = zoom * config.diameter;
        capSize = zoom * config.radiusOffset;
        radius = (config.marginEnd - config.diameter) / 2.0F;
    }

    public void drawProgress(Canvas canvas, Paint paint, float downloaded, float buffered, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        float startAngle = direction * (360 * downloaded);
        // Progress wraps past the top. With downloaded 0.8 and buffered 0.2, the arc starts at 288
        // degrees and sweeps 0.4 * 360 = 144.
        float progressAngle = direction * (360 * ((buffered >= downloaded) ? buffered - downloaded : 1 + buffered - downloaded));
        RectF rect = new RectF(-radius, -radius, radius, radius);
        canvas.drawArc(rect, startAngle, progressAngle, false, paint);
        // Caps are skipped when capSize is not positive or the arc closes a full circle, where
        // there are no ends to round.
        if (capSize <= 0 || Math.abs(progressAngle) >= 360) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        drawRoundCap(canvas, paint, strokeWidth, capSize, startAngle);
        drawRoundCap(canvas, paint, strokeWidth, capSize, startAngle + progressAngle);
    }


    private void drawRoundCap(Canvas canvas, Paint paint, float strokeWidth, float capSize, float angle) {
        canvas.save();
        canvas.rotate(angle);

        // After the rotation the arc end lies at (radius, 0), so this rounded rectangle straddles
        // the ring there with corner radius capSize. save and restore keep the rotation out of
        // later draws.
        RectF roundedEndRect = new RectF(radius - (strokeWidth / 2), capSize, radius + (strokeWidth / 2), -capSize);
        canvas.drawRoundRect(roundedEndRect, capSize, capSize, paint);

        canvas.restore();
    }


    public void drawBackground(Canvas canvas, Paint paint) {
        int color = config.secondaryColor;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setShader(null);

        RectF rectF = new RectF(-radius, -radius, radius, radius);
        canvas.drawArc(rectF, 0, 360, false, paint);
    }

    public int getPreferredWidth() {
        return getSize();
    }

    public int getPreferredHeight() {
        return getSize();
    }

    private int getSize() {
        return config.marginEnd + config.marginStart * 2;
    }

    public void transform(Canvas canvas, float magnifer) {
        applyTransform(canvas, magnifer);
    }
}
