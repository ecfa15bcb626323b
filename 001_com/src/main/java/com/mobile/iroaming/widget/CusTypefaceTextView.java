/*
 * Applies a variable typeface from FontCache to a text view, taking a weight and an italic value
 * from XML attributes and clamping both before use.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.ic.BaseLib;

import app.base2.StyleableAttrs;

import app.util.FontCache;

public class CusTypefaceTextView extends AppCompatTextView {
    public CusTypefaceTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CusTypefaceTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are resolved against BaseLib's context, not the view's own. Weight defaults
        // to 70 and italic to 0.
        TypedArray ta = BaseLib.getContext().obtainStyledAttributes(attrs, StyleableAttrs.TYPEFACE_TEXT_VIEW);
        int wght = ta.getInt(0, 70);
        int ital = ta.getInt(1, 0);
        ta.recycle();

        applyTypeface(wght, ital);
    }

    private void applyTypeface(int wght, int ital) {
        // Only 70, 75 and 80 pass: 90 becomes 70, and a negative italic becomes 0.
        if (wght != 70 && wght != 75 && wght != 80){
            wght = 70;
        }
        if (ital < 0) {
            ital = 0;
        }
        setTypeface(FontCache.getVariableTypeface(wght, ital));
    }
}
