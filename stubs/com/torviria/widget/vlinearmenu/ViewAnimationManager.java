// Stand-in for the maker's linear-menu library class com.torviria.widget.vlinearmenu.ViewAnimationManager (no registry serves it):
// the menu's show/hide animation and its listener.
package com.torviria.widget.vlinearmenu;

import android.view.View;

public class ViewAnimationManager {
    /** show animation events */
    public interface ShowAnimationListener {
        default void onAnimationStart() {
        }

        default void onAnimationEnd() {
        }
    }

    private final View host;
    private HoverEffectHelper hoverEffectHelper;
    private ShowAnimationListener showAnimationListener;

    public ViewAnimationManager(View host) {
        this.host = host;
    }

    public void setHoverEffectHelper(HoverEffectHelper helper) {
        this.hoverEffectHelper = helper;
    }

    public void setShowAnimationListener(ShowAnimationListener listener) {
        this.showAnimationListener = listener;
    }

    /** shows the menu (fade in) */
    public void show() {
        if (showAnimationListener != null) {
            showAnimationListener.onAnimationStart();
        }
        host.setVisibility(View.VISIBLE);
        host.animate().alpha(1f).withEndAction(() -> {
            if (showAnimationListener != null) {
                showAnimationListener.onAnimationEnd();
            }
        }).start();
    }
}
