// Stand-in for the maker's resource-mapping library class com.torviria.resmap.ResMapManager (no registry serves it): a context whose resources
// are mapped by ROM version or device type. No ROM resource maps on a plain Android build: ids map to themselves.
package com.torviria.resmap;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class ResMapManager extends ContextWrapper {
    public ResMapManager(Context base) {
        super(base);
    }

    public static ResMapManager byRomVer(Context context) {
        return context instanceof ResMapManager ? (ResMapManager) context : new ResMapManager(context);
    }

    public static ResMapManager byDeviceType(Context context) {
        return byRomVer(context);
    }

    /** the context with its configuration fitted to the device type; no device maps here: this context */
    public ResMapManager fitConfig(boolean fit) {
        return this;
    }

    /** the context with the listed resources kept apart from the global theme; no global theme here: this context */
    public ResMapManager loadIsolateResourceXml(int xmlResId) {
        return this;
    }

    /** the mapped id of a resource */
    public int getResMapId(int resId) {
        return resId;
    }

    public static TypedArray obtainTypedArray(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr,
            int defStyleRes) {
        return context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
    }
}
