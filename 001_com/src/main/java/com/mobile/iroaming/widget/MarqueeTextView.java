/*
 * Text view that, on ROMs reporting version 4.5 or higher, becomes single-line with marquee
 * ellipsizing and reports itself as always focused. Android scrolls marquee text only while the
 * view is focused, so it keeps scrolling without holding real focus. On older ROMs it behaves as a
 * normal text view.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.RomUtils;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (RomUtils.getSystemRomVersion() >= 4.5f) {
            setSingleLine();
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setFocusable(true);
        }
    }

    @Override
    public boolean isFocused() {
        if (RomUtils.getSystemRomVersion() >= 4.5f) {
            return true;
        }

        return super.isFocused();
    }

}
