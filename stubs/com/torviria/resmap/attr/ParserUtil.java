// Stand-in for the maker's resource-mapping library class com.torviria.resmap.attr.ParserUtil (no registry serves it): view style records and
// padding from dimension resources.
package com.torviria.resmap.attr;

import android.view.View;
import android.widget.TextView;

public final class ParserUtil {
    private ParserUtil() {
    }

    public static BaseViewAttr getOrCreateViewAttr(View view) {
        return view instanceof TextView ? new TextViewAttr() : new BaseViewAttr();
    }

    private static int size(View view, int value) {
        return (value >>> 24) != 0 ? view.getResources().getDimensionPixelSize(value) : value;
    }

    /** padding given as dimension resource ids (or plain px values) */
    public static void setViewPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(size(view, left), size(view, top), size(view, right), size(view, bottom));
        }
    }
}
