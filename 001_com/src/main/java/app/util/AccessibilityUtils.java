/*
 * Static helpers that change how views appear to accessibility services: they swap or strip words
 * in spoken text, set importance, class names, headings and clickability, and send announcements
 * or events. Every method that takes a view first checks isTalkbackEnabled and does nothing when
 * it is false, except setAccessibilityClassNameAlways. So views keep their defaults when touch
 * exploration is off. Several methods install an AccessibilityDelegateCompat on the view. A view
 * holds one delegate at a time, so each such call replaces any delegate set by an earlier call,
 * including one from another helper here.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.mobile.iroaming.R;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class AccessibilityUtils {
    /**
     * talkback是否开启
     */
    public static boolean isTalkbackEnabled() {
        // The service comes from the application context held by BaseLib, so no caller context is
        // needed. isEnabled alone is true for any running accessibility service, so touch
        // exploration must also be on for this to return true.
        AccessibilityManager am = (AccessibilityManager) BaseLib.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am.isEnabled() && am.isTouchExplorationEnabled();
    }

    /**
     * 将字符串中的“和”替换为逗号
     */
    public static String replaceAndWithComma(String text, Context context) {
        // Null and empty input both return an empty string, so callers can use the result without
        // a null check.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // String.replace swaps every literal occurrence, not just the first. Both strings are
        // looked up from the passed context, so they follow its locale.
        return text.replace(context.getString(R.string.common_talkback_and), context.getString(R.string.comma));
    }

    /**
     * 去除字符串中的-
     */
    public static String removeDash(String text, Context context) {
        if (text == null) {
            return "";
        }
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Every occurrence of the dash resource is removed, not replaced with a space, so the text
        // on either side joins up.
        return text.replace(context.getString(R.string.common_talkback_dash), "");
    }

    /**
     * 设置控件是否参与辅助功能
     *
     * @param view
     * @param flag true为参与，false为不参与
     */
    public static void setImportantForAccessibility(View view, boolean flag) {
        if (!isTalkbackEnabled() || view == null) return;

        // IMPORTANT_FOR_ACCESSIBILITY_NO hides only this view from services; its children keep
        // their own setting.
        ViewCompat.setImportantForAccessibility(view, flag ? ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES : ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * 设置辅助人员功能控件类名 (仅在talkback开启时设置)
     *
     * @param view        控件
     * @param className   类名
     */
    public static void setAccessibilityClassName(View view, final CharSequence className) {
        if (!isTalkbackEnabled() || view == null) return;
        // With a null class name nothing is installed, and the view keeps its current delegate.
        if (className == null) return;

        // The delegate runs on every node-info request. It calls super first so the default fields
        // are filled, then overrides only the class name, which services use to describe the
        // control.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(className);
            }
        });
    }

    /**
     * 设置辅助人员功能播报
     */
    public static void announceForAccessibility(View view, String content) {
        if (!isTalkbackEnabled() || view == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) return;
        // Exceptions from the announcement are logged and swallowed, so the caller's flow
        // continues.
        try {
            view.announceForAccessibility(content);
        } catch (Exception e) {
            VLog.e("TalkbackUtils", "setDoubleClickBroadcast e " + e.getMessage());
        }
    }

    /**
     * 发送辅助功能焦点事件
     */
    public static void sendFocusEvent(View view) {
        if (!isTalkbackEnabled() || view == null) {
            return;
        }
        // Sends TYPE_VIEW_FOCUSED at once; unlike requestAccessibilityFocusDelayed, nothing is
        // posted.
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * 延时发送悬停进入事件
     */
    public static void requestAccessibilityFocusDelayed(final View view) {
        if (!isTalkbackEnabled() || view == null) {
            return;
        }
        // The runnable captures the view, which is why the parameter is final. It fires once,
        // about 100 ms later, on the view's UI thread.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 100);
    }

    /**
     * 移除点击行为的辅助功能播报
     */
    public static void disableClick(View view) {
        if (!isTalkbackEnabled() || view == null) return;
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Both the action and the clickable flag are cleared after super fills them, so
                // services neither offer nor announce activation, even if the view has a click
                // listener.
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                info.setClickable(false);
            }
        });
    }

    /**
     * 将辅助功能类名设置为View
     */
    public static void setViewClassName(View view) {
        if (!isTalkbackEnabled() || view == null) return;
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info == null) {
                    return;
                }
                // View.class.getName() is the generic view class, so services give the element no
                // specific role such as button.
                info.setClassName(View.class.getName());
            }
        });
    }

    /**
     * 设置为默认的delegate，移除可能存在的delegate
     */
    public static void resetAccessibilityDelegate(View view){
        if (!isTalkbackEnabled() || view == null) return;
        // The plain View.AccessibilityDelegate keeps default behaviour and replaces any delegate
        // installed by the helpers above. This call is also skipped when isTalkbackEnabled is
        // false, and in that case an earlier delegate stays.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate());
    }

    /**
     * 移除点击行为和长按行为的辅助功能播报
     */
    public static void disableClickAndLongClick(View view) {
        if (!isTalkbackEnabled() || view == null) return;
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                // Long-click is removed as well, so services offer neither activation nor
                // long-press.
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK);
                info.setClickable(false);
                info.setLongClickable(false);
            }
        });
    }

    /**
     * 将view设置为标题
     */
    public static void setAccessibilityHeading(View view) {
        // View.setAccessibilityHeading exists only from API 28 (P), so older releases get nothing.
        if (isTalkbackEnabled() && view != null &&
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)) {
            view.setAccessibilityHeading(true);
        }
    }

    /**
     * 设置辅助人员功能控件类名 (默认加委托, 无过滤行为)
     *
     * @param view        控件
     * @param className   类名
     */
    public static void setAccessibilityClassNameAlways(View view, final CharSequence className) {
        // Unlike setAccessibilityClassName, this installs the delegate whether or not
        // isTalkbackEnabled is true. A null className is passed straight to setClassName.
        if (view == null) return;

        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info == null) {
                    return;
                }
                info.setClassName(className);
            }
        });
    }
}
