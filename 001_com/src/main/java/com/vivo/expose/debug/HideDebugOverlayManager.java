/*
 * Lazily created, process-wide holder for the single debug overlay window. The constructor builds
 * the overlay view and full-screen window parameters. show() adds the view to the window only when
 * it is not already showing and returns it. The view's remove-self callback detaches it and clears
 * the flag, so the next show() adds it again.
 */
package com.vivo.expose.debug;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import exposeutil.DebugLog;

class HideDebugOverlayManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    static volatile HideDebugOverlayManager instance;
    @Nullable
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    private HideDebugOverlayView overlayView;
    private boolean showing = false;

    private HideDebugOverlayManager(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        overlayView = new HideDebugOverlayView(context);
        overlayView.setOnRemoveSelfListener(new HideDebugOverlayView.OnRemoveSelfListener() {
            @Override
            public void onRemoveSelf() {
                if (windowManager != null) {
                    DebugLog.log("HideDebugOverlayInstance", "on Hide");
                    windowManager.removeView(overlayView);
                    showing = false;
                }
            }
        });
        layoutParams = new WindowManager.LayoutParams();
        // This window type needs the platform's draw-over-other-apps permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Touches and focus pass through to the app underneath, so the overlay only displays.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    static HideDebugOverlayManager getInstance(Context context) {
        // Only the first caller's context builds the instance; contexts passed later are ignored.
        if (instance == null) {
            synchronized (HideDebugOverlayManager.class) {
                if (instance == null) {
                    instance = new HideDebugOverlayManager(context);
                }
            }
        }
        return instance;
    }

    HideDebugOverlayView show() {
        // The flag prevents adding the same view to the window twice.
        if (!showing) {
            DebugLog.log("HideDebugOverlayInstance", "on Show");
            windowManager.addView(overlayView, layoutParams);
        }
        showing = true;
        return overlayView;
    }
}
