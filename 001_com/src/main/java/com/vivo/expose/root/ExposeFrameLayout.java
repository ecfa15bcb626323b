/*
 * FrameLayout that acts as an exposure target. It delegates the enable flag, the report types and
 * the root padding option to an ExposeHelper built around itself, and tells ExposeMonitor when it
 * becomes shown or hidden.
 */
package com.vivo.expose.root;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.ReportType;

import java.util.List;

import exposeview.ExposeHelper;
import expose.ExposeTarget;
import expose.ViewPadding;
import exposeutil.DebugLog;
import exposeutil.ExposeMonitor;

public class ExposeFrameLayout extends FrameLayout implements ExposeTarget {
    private ExposeHelper exposeHelper;

    public ExposeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created before init, and every ExposeTarget method and setVisibility dereference it.
        this.exposeHelper = new ExposeHelper(this);
        init();
    }


    public ExposeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.exposeHelper = new ExposeHelper(this);
        init();
    }

    private void init() {
    }


    @Override
    public boolean isExposeEnabled() {
        return exposeHelper.isExposeEnabled();
    }

    @NonNull
    @Override
    public List<ReportType> getReportTypesToReport() {
        return exposeHelper.getReportTypesToReport();
    }

    @Nullable
    @Override
    public ViewPadding getRootViewOption() {
        return exposeHelper.getRootViewOption();
    }

    @Override
    public void setVisibility(int visibility) {
        // Read before super.setVisibility, which would overwrite it.
        int old = super.getVisibility();
        boolean oldVisible = old == View.VISIBLE;
        boolean newVisible = visibility == View.VISIBLE;

        super.setVisibility(visibility);

        // Only a crossing of VISIBLE counts: VISIBLE to GONE calls onViewHidden, but INVISIBLE to
        // GONE, or setting the same value again, notifies nothing. Disabled exposure also skips
        // the notification.
        if (oldVisible != newVisible && exposeHelper.isExposeEnabled()) {
            DebugLog.log(ExposeFrameLayout.class.getSimpleName(),
                    "setVisibility|" + newVisible + "|" +
                            hashCode() + "|" + getChildCount());
            if (newVisible) {
                ExposeMonitor.onViewShown(this);
            } else {
                ExposeMonitor.onViewHidden(this);
            }
        }
    }
}
