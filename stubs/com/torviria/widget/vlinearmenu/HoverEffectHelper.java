// Stand-in for the maker's linear-menu library class com.torviria.widget.vlinearmenu.HoverEffectHelper (no registry serves it): ROM
// pointer-hover effects on the menu items; none on a plain Android build.
package com.torviria.widget.vlinearmenu;

import android.view.View;

public class HoverEffectHelper {
    private final View host;
    private View target;
    private boolean enabled;

    public HoverEffectHelper(View host) {
        this.host = host;
    }

    public void setTargetView(View target) {
        this.target = target;
    }

    public void initHoverEffect() {
    }

    public void updateHoverEffect() {
    }

    public void clearHoverEffect() {
    }

    public void setHoverEffect(Object effect) {
    }

    public void setHoverEffectEnable(boolean enable) {
        this.enabled = enable;
    }
}
