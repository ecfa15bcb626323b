// Stand-in for the maker's click-drawable library class com.torviria.widget.vclickdrawable.IntProperty (no registry
// serves it): an int property for ObjectAnimator, set through set(object, int).
package com.torviria.widget.vclickdrawable;

import android.util.Property;

public abstract class IntProperty<T> extends Property<T, Integer> {
    public IntProperty(String name) {
        super(Integer.class, name);
    }

    public abstract void set(T object, int value);

    @Override
    public final void set(T object, Integer value) {
        set(object, value.intValue());
    }
}
