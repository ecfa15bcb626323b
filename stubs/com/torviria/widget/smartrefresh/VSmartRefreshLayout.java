// Stand-in for the maker's pull-to-refresh layout com.torviria.widget.smartrefresh.VSmartRefreshLayout (no registry
// serves it). Hosts one content child; pulling down past the header height starts a refresh, pulling up at the end of
// the content starts a load-more; the callers end them with C0() / x0(). Obfuscated entry points as the callers use them:
// C0 finishRefresh, x0 finishLoadMore, s0 autoRefresh, b1 setNoMoreData, X0 setEnableLoadMore, Y0 setEnableRefresh,
// e1 setOnRefreshListener, c1 setOnLoadMoreListener, f1 setOnRefreshLoadMoreListener, d1 setOnMultiListener,
// a1 / Z0 header / footer inset. The kernel, state and touch fields are package-visible for the load-more finisher
// (ScrollRunnable) and the animation listeners of the same package.
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.footer.VClassicsFooter;
import com.torviria.widget.smartrefresh.header.VClassicsHeader;
import com.torviria.widget.smartrefresh.internal.ClassicsAbstract;
import com.torviria.widget.smartrefresh.listener.OnLoadMoreListener;
import com.torviria.widget.smartrefresh.listener.OnMultiListener;
import com.torviria.widget.smartrefresh.listener.OnRefreshListener;
import com.torviria.widget.smartrefresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import refresh.api.FooterCreator;
import refresh.api.HeaderCreator;
import refresh.api.LayoutProvider;
import refresh.api.RefreshContent;
import refresh.api.RefreshDragEvent;
import refresh.api.RefreshStateEvent;

public class VSmartRefreshLayout extends FrameLayout implements LayoutProvider {
    private static FooterCreator sHeaderCreator;
    private static HeaderCreator sFooterCreator;

    RefreshState state = RefreshState.None;
    /** a state held beside the visible one (a load-more still pending while the layout shows None) */
    RefreshState viceState = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean noMoreData = false;
    private int headerInset;
    private int footerInset;
    int spinner;
    float touchY;
    float lastTouchX;
    float lastTouchY;
    /** spinner offset a drag starts from */
    int touchSpinner;
    boolean isBeingDragged;
    /** set while synthetic touch events replay a gesture */
    boolean falsifyEvent;
    /** nested-scroll distance not yet consumed */
    int totalUnconsumed;
    /** footer lock; the load-more finisher clears it when the footer's collapse animation ends */
    boolean footerLocked;
    boolean enableScrollContentWhenLoaded = true;
    boolean enableFooterFollowWhenNoMoreData = false;
    boolean enableFooterTranslationContent = true;
    final int touchSlop;
    private final int triggerHeight;
    int footerHeight;
    final Handler handler = new Handler(Looper.getMainLooper());
    /** the scrollable content wrapper, when one is installed */
    RefreshContent refreshContent;
    final Kernel kernel = new Kernel();
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    final List<OnMultiListener> multiListeners = new ArrayList<>();
    private RefreshStateEvent refreshHeader;
    RefreshDragEvent refreshFooter;
    private View headerView;
    private View footerView;
    ValueAnimator reboundAnimator;

    public VSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) (64 * context.getResources().getDisplayMetrics().density);
        footerHeight = triggerHeight;
    }

    /** The moves the refresh components and the load-more finisher ask of the layout. */
    class Kernel {
        /** animates the spinner to offset; null when it is already there */
        ValueAnimator animSpinner(int offset) {
            if (spinner == offset) {
                return null;
            }
            VSmartRefreshLayout.this.animSpinner(offset);
            return reboundAnimator;
        }

        void moveSpinner(int offset, boolean isDragging) {
            VSmartRefreshLayout.this.moveSpinner(offset, isDragging);
        }

        void setState(RefreshState newState) {
            notifyStateChanged(newState);
        }

        /** an animation of the header (footer false) or footer starts: the component hears of it */
        void dispatchAnimationStart(Animator animator, boolean footer) {
            if (footer && refreshFooter != null) {
                refreshFooter.onStartAnimator(VSmartRefreshLayout.this, footerHeight, footerHeight * 2);
            } else if (!footer && refreshHeader != null) {
                refreshHeader.onStartAnimator(VSmartRefreshLayout.this, triggerHeight, triggerHeight * 2);
            }
        }

        void dispatchAnimationEnd(Animator animator, boolean footer) {
            if (reboundAnimator == animator) {
                reboundAnimator = null;
            }
        }
    }

    /** a load-more has ended: no load-more is pending any more */
    void onFinishLoadMore() {
        viceState = RefreshState.None;
    }

    /** the listeners always hear of the footer's finish here */
    boolean shouldSkipFooterFinish() {
        return false;
    }

    boolean superDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /** Despite the FooterCreator type, this creator builds the default header (as the app installs it). */
    public static void setDefaultRefreshHeaderCreator(FooterCreator creator) {
        sHeaderCreator = creator;
    }

    /** Despite the HeaderCreator type, this creator builds the default footer (as the app installs it). */
    public static void setDefaultRefreshFooterCreator(HeaderCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        installComponents();
    }

    private void installComponents() {
        if (refreshHeader == null && sHeaderCreator != null) {
            refreshHeader = sHeaderCreator.createFooter(getContext(), this);
            if (refreshHeader instanceof View) {
                headerView = (View) refreshHeader;
                addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerHeight));
                headerView.setVisibility(View.INVISIBLE);
            }
        }
        if (refreshFooter == null && sFooterCreator != null) {
            refreshFooter = sFooterCreator.createHeader(getContext(), this);
            if (refreshFooter instanceof View) {
                footerView = (View) refreshFooter;
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerHeight);
                lp.gravity = android.view.Gravity.BOTTOM;
                addView(footerView, 0, lp);
                footerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /** the content child: the last child that is neither header nor footer */
    private View getContentView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public int getSpinner() {
        return spinner;
    }

    public RefreshState getState() {
        return state;
    }

    void notifyStateChanged(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (refreshHeader instanceof VClassicsHeader && (newState.isHeader || newState == RefreshState.None)) {
            ((VClassicsHeader) refreshHeader).onStateChanged(this, old, newState);
        }
        if (refreshFooter instanceof VClassicsFooter && (newState.isFooter || newState == RefreshState.None)) {
            ((VClassicsFooter) refreshFooter).onStateChanged(this, old, newState);
        }
        for (OnMultiListener listener : new ArrayList<>(multiListeners)) {
            listener.onStateChanged(this, old, newState);
        }
    }

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (headerView != null) {
            headerView.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (footerView != null) {
            footerView.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
        }
        float percent = Math.abs(offset) / (float) triggerHeight;
        if (offset >= 0 && refreshHeader instanceof ClassicsAbstract) {
            ((ClassicsAbstract<?>) refreshHeader).onMoving(isDragging, percent, offset, triggerHeight, triggerHeight * 2);
        }
        if (offset <= 0 && refreshFooter instanceof ClassicsAbstract) {
            ((ClassicsAbstract<?>) refreshFooter).onMoving(isDragging, percent, -offset, triggerHeight, triggerHeight * 2);
        }
        for (OnMultiListener listener : new ArrayList<>(multiListeners)) {
            if (offset >= 0) {
                listener.onHeaderMoving(refreshHeader, isDragging, percent, offset, triggerHeight + headerInset, triggerHeight * 2);
            }
            if (offset <= 0) {
                listener.onFooterMoving(refreshFooter, isDragging, percent, -offset, triggerHeight + footerInset, triggerHeight * 2);
            }
        }
    }

    private void animSpinner(int target) {
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
        }
        reboundAnimator = ValueAnimator.ofInt(spinner, target);
        reboundAnimator.setDuration(250);
        reboundAnimator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        reboundAnimator.start();
    }

    private boolean canContentScroll(int direction) {
        View content = getContentView();
        return content != null && content.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || state.isOpening) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchY = lastTouchY = ev.getY();
                lastTouchX = ev.getX();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - touchY;
                if (dy > touchSlop && enableRefresh && !canContentScroll(-1)) {
                    isBeingDragged = true;
                } else if (dy < -touchSlop && enableLoadMore && !noMoreData && !canContentScroll(1)) {
                    isBeingDragged = true;
                }
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
            default:
                break;
        }
        return isBeingDragged || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isBeingDragged) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int offset = touchSpinner + (int) ((ev.getY() - touchY) / 2);
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                if (offset > 0 && !enableRefresh || offset < 0 && (!enableLoadMore || noMoreData)) {
                    offset = 0;
                }
                moveSpinner(offset, true);
                if (offset > 0) {
                    notifyStateChanged(offset >= triggerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (offset < 0) {
                    notifyStateChanged(-offset >= triggerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                touchSpinner = 0;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else {
                    notifyStateChanged(spinner >= 0 ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
                    animSpinner(0);
                    notifyStateChanged(RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        notifyStateChanged(RefreshState.RefreshReleased);
        if (refreshHeader instanceof ClassicsAbstract) {
            ((ClassicsAbstract<?>) refreshHeader).onReleased(this, triggerHeight, triggerHeight * 2);
        }
        animSpinner(triggerHeight);
        notifyStateChanged(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        notifyStateChanged(RefreshState.LoadReleased);
        if (refreshFooter instanceof ClassicsAbstract) {
            ((ClassicsAbstract<?>) refreshFooter).onReleased(this, triggerHeight, triggerHeight * 2);
        }
        animSpinner(-triggerHeight);
        notifyStateChanged(RefreshState.Loading);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /** finishRefresh */
    public VSmartRefreshLayout C0() {
        if (state == RefreshState.Refreshing || state.isHeader) {
            notifyStateChanged(RefreshState.RefreshFinish);
            if (refreshHeader instanceof ClassicsAbstract) {
                ((ClassicsAbstract<?>) refreshHeader).onFinish(this, true, true);
            }
            animSpinner(0);
            notifyStateChanged(RefreshState.None);
        }
        return this;
    }

    /** finishLoadMore */
    public VSmartRefreshLayout x0() {
        if (state == RefreshState.Loading || state.isFooter) {
            notifyStateChanged(RefreshState.LoadFinish);
            if (refreshFooter instanceof ClassicsAbstract) {
                ((ClassicsAbstract<?>) refreshFooter).onFinish(this, true, true);
            }
            animSpinner(0);
            notifyStateChanged(RefreshState.None);
        }
        return this;
    }

    /** autoRefresh: shows the header and calls the refresh listener as a pull would */
    public boolean s0() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    /** setNoMoreData */
    public VSmartRefreshLayout b1(boolean noMore) {
        this.noMoreData = noMore;
        if (refreshFooter instanceof VClassicsFooter) {
            ((VClassicsFooter) refreshFooter).setNoMoreData(noMore);
        }
        return this;
    }

    public VSmartRefreshLayout setNoMoreData(boolean noMore) {
        return b1(noMore);
    }

    /** setEnableLoadMore */
    public VSmartRefreshLayout X0(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    /** setEnableRefresh */
    public VSmartRefreshLayout Y0(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    /** header inset (top bar height above the content) */
    public VSmartRefreshLayout a1(int inset) {
        this.headerInset = inset;
        if (headerView != null) {
            headerView.setTranslationY(inset);
        }
        return this;
    }

    /** footer inset (bottom bar height under the content) */
    public VSmartRefreshLayout Z0(int inset) {
        this.footerInset = inset;
        if (footerView != null) {
            footerView.setTranslationY(-inset);
        }
        return this;
    }

    /** setOnRefreshListener */
    public VSmartRefreshLayout e1(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    /** setOnLoadMoreListener */
    public VSmartRefreshLayout c1(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        this.enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    /** setOnRefreshLoadMoreListener */
    public VSmartRefreshLayout f1(OnRefreshLoadMoreListener listener) {
        e1(listener);
        return c1(listener);
    }

    /** setOnMultiListener: adds a listener for header/footer movement and state changes */
    public VSmartRefreshLayout d1(OnMultiListener listener) {
        return setOnMultiListener(listener);
    }

    public VSmartRefreshLayout setOnMultiListener(OnMultiListener listener) {
        if (listener != null && !multiListeners.contains(listener)) {
            multiListeners.add(listener);
        }
        return this;
    }
}
