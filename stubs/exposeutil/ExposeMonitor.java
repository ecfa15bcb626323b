// Stand-in for the exposure library's visibility monitor (exposeutil.ExposeMonitor): when a container is shown or
// has settled after a scroll, finds its Exposable views that are visible enough (their rule's percent, 50 by
// default) and reports each bound item once through the global ReportType reporter.
package exposeutil;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.expose.model.AnalyticsEvent;
import com.vivo.expose.model.ExposeAppData;
import com.vivo.expose.model.ExposeItem;
import com.vivo.expose.model.ReportType;
import com.vivo.expose.model.ExposeReporter;
import com.vivo.expose.model.ExposeRuleConfig;

import org.json.JSONArray;

import java.util.HashMap;

import exposure.Exposable;

public final class ExposeMonitor {
    private static final String TAG = "ExposeMonitor";
    private static final int DEFAULT_VISIBLE_PERCENT = 50;

    private ExposeMonitor() {
    }

    public static void onViewShown(View root) {
        if (root == null || !root.isShown()) {
            return;
        }
        DebugLog.log(TAG, "check " + root.getClass().getSimpleName());
        scan(root);
    }

    public static void onViewHidden(View root) {
        DebugLog.log(TAG, "hidden " + (root == null ? "null" : root.getClass().getSimpleName()));
    }

    private static void scan(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Exposable) {
            Exposable exposable = (Exposable) view;
            if (isVisibleEnough(view, exposable.getPromptlyOption())) {
                ExposeItem[] items = exposable.getItemsToDoExpose();
                if (items != null) {
                    int position = adapterPosition(view);
                    for (ExposeItem item : items) {
                        report(exposable.getReportType(), item, position);
                    }
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scan(group.getChildAt(i));
            }
        }
    }

    private static boolean isVisibleEnough(View view, ExposeRuleConfig rule) {
        int area = view.getWidth() * view.getHeight();
        if (area <= 0) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        int percent = rule == null ? DEFAULT_VISIBLE_PERCENT : rule.getVisiblePercent();
        return visible.width() * visible.height() * 100L >= (long) area * percent;
    }

    /** Position of the list row holding the view, -1 outside a list. */
    private static int adapterPosition(View view) {
        View child = view;
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (parent instanceof RecyclerView) {
                return ((RecyclerView) parent).getChildAdapterPosition(child);
            }
            child = (View) parent;
            parent = parent.getParent();
        }
        return -1;
    }

    /** Reports one item once: the analytics event with the item's parameters, else the bare exposure. */
    static void report(ReportType type, ExposeItem data, int position) {
        if (type == null || data == null || !type.isValid()) {
            return;
        }
        ExposeAppData appData = data.getExposeAppData();
        ExposeReporter reporter = ReportType.getReporter();
        if (appData == null || appData.isHasOnceExpose() || reporter == null) {
            return;
        }
        appData.setHasOnceExpose(true);
        AnalyticsEvent event = type.getAnalyticsEvent();
        String pos = String.valueOf(position);
        DebugLog.log(TAG, "expose " + type.getKey() + " at " + pos + ": " + appData.getDebugDescribe());
        if (event != null) {
            // the item in the shape the reporters read: {"exposure": {"name": .., "value": [item]}}
            HashMap<String, String> params = event.toExposeMap(
                    new JSONArray().put(ExposeAppData.toJsonObject(appData.getAnalyticsEventHashMap())));
            if (type.getAnalyticsParams() != null) {
                params.putAll(type.getAnalyticsParams());
            }
            reporter.reportExposeEvent(event.getCategoryKey(), params, pos);
        } else {
            reporter.reportExposeItem(type, pos);
        }
    }
}
