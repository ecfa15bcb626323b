// Stand-in for the maker's bottom-sheet library class com.torviria.widget.sheet.VSheetHandleBar (no registry serves it):
// the drag handle at the top of a sheet; its state follows the sheet (collapsed/expanded).
package com.torviria.widget.sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VSheetHandleBar extends View {
    private VBottomSheetBehavior<?> behavior;
    private int state;

    public VSheetHandleBar(Context context) {
        this(context, null);
    }

    public VSheetHandleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSheetHandleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBehavior(VBottomSheetBehavior<?> behavior) {
        this.behavior = behavior;
    }

    public void setState(int state) {
        this.state = state;
        setActivated(state == VBottomSheetBehavior.STATE_EXPANDED);
    }

    public int getState() {
        return state;
    }
}
