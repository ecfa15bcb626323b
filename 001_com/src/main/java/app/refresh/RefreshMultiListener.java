/*
 * Turns drag movement of a smart refresh layout's header and footer into scroll updates through
 * scrollHelper. Only onHeaderMoving and onFooterMoving do work. Each passes the drag offset and
 * four values read from blurMergeScroll to ScrollHelper.updateScroll, and the header path also
 * reports the offset to an optional coordinator. An enabled flag gates both paths. Each path is
 * skipped while the layout sits in the opposite side's finish state.
 */
package app.refresh;

import android.view.View;

import androidx.annotation.NonNull;

import com.torviria.core.utils.p_2;
import com.torviria.widget.commonlayout.blur.VCommonBlurMergeScroll;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;

import scroll.AlphaAdjustable;
import scroll.ScrollHelper;

import refresh.api.LayoutProvider;
import refresh.api.RefreshDragEvent;
import refresh.api.RefreshStateEvent;

import listener.LoadMoreListener;

import debug.DebugConfig;

public class RefreshMultiListener<PScrollView extends View> implements LoadMoreListener {

    /**
     * Optional and null by default. It is set through setCoordinator, and onHeaderMoving skips it
     * while null.
     */
    private com.torviria.widget.vcoordinatorlayout.resources.a_2 coordinator;
    private VCommonBlurMergeScroll blurMergeScroll;
    private VSmartRefreshLayout refreshLayout;
    private ScrollHelper<PScrollView> scrollHelper;
    private AlphaAdjustable stateHelper;
    /**
     * When false, both moving callbacks return before doing anything. setEnabled toggles it.
     */
    private boolean enabled = true;
    private View header, footer;
    private PScrollView scrollView;

    /**
     * refreshLayout arrives as a View but is cast to VSmartRefreshLayout, so any other view type
     * throws ClassCastException here. The other arguments are stored as given.
     */
    public RefreshMultiListener(VCommonBlurMergeScroll blurMergeScroll,
                                ScrollHelper<PScrollView> scrollHelper,
                                AlphaAdjustable stateHelper,
                                View header,
                                View footer,
                                PScrollView scrollView,
                                View refreshLayout) {
        this.blurMergeScroll = blurMergeScroll;
        this.refreshLayout = (VSmartRefreshLayout) refreshLayout;
        this.scrollHelper = scrollHelper;
        this.stateHelper = stateHelper;
        this.header = header;
        this.footer = footer;
        this.scrollView = scrollView;
    }



    /**
     * The refresh, finish, release, animator, state-change and load-more callbacks are all empty;
     * only the two moving callbacks act.
     */
    @Override
    public void onRefresh(@NonNull LayoutProvider refreshLayout) {
    }

    @Override
    public void onHeaderFinish(RefreshStateEvent refresh, boolean success) {
    }

    @Override
    public void onHeaderReleased(RefreshStateEvent refresh, int headerMaxDragRate, int footerMaxDragRate) {
    }

    @Override
    public void onHeaderStartAnimator(RefreshStateEvent refresh, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull LayoutProvider refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    @Override
    public void onHeaderMoving(RefreshStateEvent refresh, boolean isDragging, float percent, int moved, int headerHeight, int maxDragHeight) {
        if (!enabled) {
            return;
        }

        // The log message is built only when the debug flag is set, so ordinary drags do not
        // allocate the buffer.
        if (DebugConfig.DEBUG) {
            p_2.b("VSamrtRefreshMultiListener", "onHeaderMoving: sb = " +
                    new StringBuffer().append("getState  = " + refreshLayout.getState() + ";").
                            append("isDragging  = " + isDragging + ";").
                            append("percent  = " + percent + ";").
                            append("offset  = " + moved + ";").
                            append("headerHeight  = " + headerHeight + ";").
                            append("maxDragHeight  = " + maxDragHeight + ";"));
        }
        // The coordinator gets the raw offset before the LoadFinish check, so it still follows
        // header movement even when the scroll update below is skipped.
        if (coordinator != null){
            coordinator.a(moved);
        }
        // While the layout is in LoadFinish, header movement does not drive scrollHelper. The
        // footer path mirrors this with RefreshFinish.
        if (refreshLayout.getState() == RefreshState.LoadFinish) {
            return;
        }

        // For a header pulled down 40 px, moved is 40 and updateScroll receives 40 along with the
        // four blurMergeScroll values and stateHelper.
        scrollHelper.updateScroll(scrollView, blurMergeScroll.F(), blurMergeScroll.E(),
                blurMergeScroll.D(), blurMergeScroll.B(), moved, stateHelper);
    }

    @Override
    public void onFooterStartAnimator(RefreshDragEvent refresh, int maxDragHeight, int headerHeight) {
    }

    @Override
    public void onFooterReleased(RefreshDragEvent refresh, int maxDragHeight, int footerHeight) {
    }

    @Override
    public void onFooterFinish(RefreshDragEvent refresh, boolean refreshing) {
    }

    @Override
    public void onFooterMoving(RefreshDragEvent refresh, boolean isDragging, float percent, int moved, int footerHeight, int maxDragHeight) {
        if (!enabled) {
            return;
        }

        if (DebugConfig.DEBUG) {
            p_2.b("VSamrtRefreshMultiListener", "onFooterMoving: sb = " +
                    new StringBuffer().append("getState  = " + refreshLayout.getState() + ";").
                            append("isDragging  = " + isDragging + ";").
                            append("percent  = " + percent + ";").
                            append("offset  = " + moved + ";").
                            append("footerHeight  = " + footerHeight + ";").
                            append("maxDragHeight  = " + maxDragHeight + ";"));
        }
        // Unlike the header path, no coordinator is updated here. For a footer pulled up 40 px,
        // updateScroll receives -40.
        if (refreshLayout.getState() == RefreshState.RefreshFinish) {
            return;
        }

        // footer movement shifts the content upwards, so the offset is negated
        scrollHelper.updateScroll(scrollView, blurMergeScroll.F(), blurMergeScroll.E(),
                blurMergeScroll.D(), blurMergeScroll.B(), -moved, stateHelper);
    }

    @Override
    public void onLoadMore(@NonNull LayoutProvider refreshLayout) {
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public RefreshMultiListener<PScrollView> setCoordinator(com.torviria.widget.vcoordinatorlayout.resources.a_2 coordinator){
        this.coordinator = coordinator;
        return this;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
