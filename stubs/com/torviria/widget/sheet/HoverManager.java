// Stand-in for the maker's bottom-sheet library class com.torviria.widget.sheet.HoverManager (no registry serves it):
// ROM pointer-hover highlights of the sheet's buttons; none on a plain Android build.
package com.torviria.widget.sheet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HoverManager {
    private boolean enabled;

    public void attach(View host, Context context) {
    }

    public void setup(ViewGroup container, List<View> views, List<Integer> heights, List<Integer> widths,
            int cornerRadius) {
    }

    public void bind(View handleBar) {
    }

    public void update() {
    }

    public void setHoverEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onGenericMotion(MotionEvent event) {
    }

    public void onTouch(MotionEvent event) {
    }
}
