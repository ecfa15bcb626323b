/*
 * Collects ExposeItem entries for one view and passes them to ExposeDebugHelper to draw debug
 * rectangles. Instances exist only while DebugLog is enabled, so forView returns null otherwise
 * and callers must check for it.
 */
package expose.model;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.expose.debug.ExposeDebugHelper;
import com.vivo.expose.model.ReportType;

import java.util.ArrayList;
import java.util.List;

import exposeutil.DebugLog;
import expose.ExposeTarget;

public class ExposeHolder {
    private List<ExposeItem> items = new ArrayList<>();
    private View view;

    private ExposeHolder(View view) {
        this.view = view;
    }

    @Nullable
    public static ExposeHolder forView(Object host) {
        // Returns null when debugging is off, even if a View is passed in.
        if (!DebugLog.enabled) {
            return null;
        }
        if (host == null) {
            return null;
        } else if (host instanceof View) {
            // Any non-View host, such as a plain object, also gives null.
            return new ExposeHolder((View) host);
        }
        return null;
    }

    public void addItem(ExposeItem item){
        items.add(item);
    }

    public void showDebug(@Nullable ExposeTarget target, @Nullable Rect ret) {
        ReportType.getExposeStrategy();
        ExposeDebugHelper.applyDebugRects(items,view,target,ret);
    }
}
