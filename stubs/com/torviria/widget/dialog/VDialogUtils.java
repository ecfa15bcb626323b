// Stand-in for the maker's dialog helper com.torviria.widget.dialog.VDialogUtils (no registry serves it): device and
// ROM facts the dialog layout asks for. A plain build has no ROM night-mode auto update, global theme, flip outer
// screen or special model, and is not the overseas ROM.
package com.torviria.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;

public final class VDialogUtils {
    private VDialogUtils() {
    }

    public static boolean isAutoUpdateNightMode() {
        return false;
    }

    public static boolean isOverseas() {
        return false;
    }

    public static boolean isApplyGlobalTheme(Context context) {
        return false;
    }

    public static boolean isFlipOutsideScreen(Context context) {
        return false;
    }

    public static boolean isSpecialModel() {
        return false;
    }

    public static boolean isTalkBackOpen(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    /** corner radius in px of the dialog at a fillet level (0 square .. 3 roundest): 8dp a level */
    public static int getDialogCornerRadius(Context context, int level) {
        return Math.round(Math.max(0, level) * 8 * context.getResources().getDisplayMetrics().density);
    }

    /** whether the view is or holds a text input */
    public static boolean hasInputView(View view) {
        if (view instanceof EditText) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasInputView(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
