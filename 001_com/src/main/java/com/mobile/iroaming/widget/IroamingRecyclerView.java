/*
 * Recycler view that adds nothing to VRecyclerView; both constructors forward their arguments,
 * with a nullable attribute set, to the library class.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.torviria.widget.recyclerview.VRecyclerView;

public class IroamingRecyclerView extends VRecyclerView {
    public IroamingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IroamingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
