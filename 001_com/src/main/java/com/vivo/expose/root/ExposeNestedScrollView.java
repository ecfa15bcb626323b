/*
 * Scroll view that acts as an exposure target through an ExposeHelper and triggers an exposure
 * check when scrolling stops. It keeps its own scroll listener installed on the base class and
 * forwards every callback to one listener that callers register through setOnScrollListener, so
 * outside code cannot replace the internal one. Visibility changes are only logged and do not
 * notify ExposeMonitor.
 */
package com.vivo.expose.root;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.ReportType;

import java.util.List;

import exposeview.ExposeHelper;
import expose.ExposeTarget;
import expose.ViewPadding;
import exposeutil.DebugLog;
import exposeutil.ExposeMonitor;

public class ExposeNestedScrollView extends NestedScrollViewX implements ExposeTarget {
    private ExposeHelper exposeHelper;

    public ExposeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.exposeHelper = new ExposeHelper(this);
        initListeners();
    }

    public ExposeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.exposeHelper = new ExposeHelper(this);
        initListeners();
    }

    /**
     * Assigned by the field initializer, which runs after the super constructor returns and before
     * the constructor body calls initListeners, so it is non-null when installed.
     */
    OnScrollListener internalScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStopped() {
            // The outside listener runs first, before the exposure check, and is null until
            // setOnScrollListener is called.
            if (outsideScrollListener != null) {
                outsideScrollListener.onScrollStopped();
            }
            //滑动停止后触发曝光检查
            DebugLog.log(ExposeNestedScrollView.class.getSimpleName(), "onScrollStopped");
            // Scroll stop reuses onViewShown, the same monitor call a layout makes when it becomes
            // visible.
            if (exposeHelper.isExposeEnabled()) {
                ExposeMonitor.onViewShown(ExposeNestedScrollView.this);
            }
        }

        @Override
        public void onScrolling() {
            if (outsideScrollListener != null) {
                outsideScrollListener.onScrolling();
            }

        }

        @Override
        public void onScrollPositionChanged(int vertOrientated, int curY, int offsetVert, int offsetHorz) {
            if (outsideScrollListener != null) {
                outsideScrollListener.onScrollPositionChanged(vertOrientated, curY, offsetVert, offsetHorz);
            }
        }
    };

    private OnScrollListener outsideScrollListener;

    private void initListeners() {
        // Calls super directly, because this class's override would only store the listener in
        // outsideScrollListener.
        super.setOnScrollListener(internalScrollListener);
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
    public void setOnScrollListener(OnScrollListener l) {
        // Replaces the forwarded listener; passing null stops forwarding while the internal
        // listener stays installed.
        outsideScrollListener = l;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        DebugLog.log(ExposeNestedScrollView.class.getSimpleName(), "setVisibility|" + visibility);
    }
}
