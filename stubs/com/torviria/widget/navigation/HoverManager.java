// Stand-in for the maker's hover-effect helper com.torviria.widget.navigation.HoverManager (no registry serves it):
// ROM pointer-hover effects; none on a plain Android build.
package com.torviria.widget.navigation;

import android.view.View;

public class HoverManager {
    private final View host;
    private View target;
    private boolean enabled;

    public HoverManager(View host) {
        this.host = host;
    }

    public void setTargetView(View view) {
        this.target = view;
    }

    public void setHoverEnable(boolean enable) {
        this.enabled = enable;
    }

    public void setHoverEffect(Object effect) {
    }

    public void init() {
    }

    public void refresh() {
    }

    public void release() {
        target = null;
    }
}
