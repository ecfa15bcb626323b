package appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A text style (size, color, typeface) that can be applied to a paint: the measure state sets what
 * changes the text's size, the draw state adds the color. The typeface is ready at once, so the
 * callback is told right away.
 */
public class TextAppearance {
    private final float textSize;
    @Nullable
    private final ColorStateList textColor;
    @Nullable
    private final Typeface typeface;

    public TextAppearance(float textSize, @Nullable ColorStateList textColor, @Nullable Typeface typeface) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.typeface = typeface;
    }

    public float getTextSize() {
        return textSize;
    }

    @Nullable
    public ColorStateList getTextColor() {
        return textColor;
    }

    public void applyMeasureState(@NonNull Context context, @NonNull TextPaint textPaint, @NonNull FontCallback callback) {
        Typeface font = typeface != null ? typeface : Typeface.DEFAULT;
        textPaint.setTypeface(font);
        if (textSize > 0) {
            textPaint.setTextSize(textSize);
        }
        callback.onFontLoaded(font, true);
    }

    public void applyDrawState(@NonNull Context context, @NonNull TextPaint textPaint, @NonNull FontCallback callback) {
        applyMeasureState(context, textPaint, callback);
        if (textColor != null) {
            textPaint.setColor(textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor()));
        }
    }
}
