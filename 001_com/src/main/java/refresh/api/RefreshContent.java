package refresh.api;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import listener.ScrollListener;

/**
 * Contract for the scrollable content inside a refresh layout. It reports whether pull-to-refresh
 * and load-more are allowed and exposes the content and outer views. It also receives touch
 * events, size changes and a scroll listener from the host.
 */
public interface RefreshContent {
    /**
     * 可自由触发下拉刷新
     */
    boolean isRefreshEnabled();

    /** 是否允许上拉加载 */
    boolean isLoadMoreEnabled();

    /**
     * Receives the host layout together with the header and footer views it created.
     */
    public void onInitialize(RefreshLayout refreshLayout, View header,
                              View footer);

    /**
     * 获取内容视图
     */
    @NonNull
    public View getContentView();

    /**
     * 获取整个视图
     */
    @NonNull
    public View getView();

    /**
     * 设置禁止下拉刷新
     */
    public void setEnableRefresh(boolean enabled);

    void dispatchTouchEvent(MotionEvent e);

    void setScrollListener(ScrollListener scrollListener);

    /**
     * Only the old height is passed, not the old width.
     */
    void onSizeChanged(int width, int height, int oldHeight);

    /**
     * Returns a listener for a ValueAnimator, built for the given offset.
     */
    ValueAnimator.AnimatorUpdateListener createAnimatorUpdateListener(int offset);
}
