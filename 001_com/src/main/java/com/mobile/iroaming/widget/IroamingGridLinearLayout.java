/*
 * Linear layout on VGridLinearLayout whose only addition is setViewIndent, which sets grid indent,
 * card style and an offset in one call.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.iroaming.R;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.ic.VLog;

public class IroamingGridLinearLayout extends VGridLinearLayout {

    public IroamingGridLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * The offset comes from the 20 dp dimension resource. Any Throwable is logged and swallowed,
     * so the steps that had already run stay applied.
     */
    public void setViewIndent(boolean isBold) {
        try {
            setGridIndent(isBold);
            setCardStyle(true);
            int offset = getContext().getResources().getDimensionPixelOffset(R.dimen.common_dimen_dp_20);
            setOffset(offset);
        } catch (Throwable e) {
            VLog.e("IroamingRecyclerView", "setViewIndent error", e);
        }
    }

    public IroamingGridLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
