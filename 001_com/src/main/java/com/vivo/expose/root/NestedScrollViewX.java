/*
 * Reports scroll position changes and detects when scrolling has stopped. Lifting the finger
 * starts a check that compares scrollY every 100 ms. It calls onScrolling while the value still
 * moves and onScrollStopped once two reads match. The scrolling flag makes sure only one check
 * chain is posted at a time.
 */
package com.vivo.expose.root;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import exposeutil.DebugLog;

public class NestedScrollViewX extends NestedScrollView {
    private int lastScrollY;
    private Runnable scrollStopChecker;
    private OnScrollListener scrollListener;
    private boolean scrolling = false;

    public NestedScrollViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public NestedScrollViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    private void initListeners(){
        scrollStopChecker = new Runnable() {
            @Override
            public void run() {
                int newScrollY = getScrollY();
                // For example, lifting at 300 and then reading 420 calls onScrolling and schedules
                // another check; reading 420 again reports the stop.
                if (lastScrollY == newScrollY) {
                    // 滚动已停止
                    scrolling = false;
                    if (scrollListener != null) {
                        scrollListener.onScrollStopped();
                    }
                } else {
                    // 滚动仍在进行
                    if (scrollListener != null) {
                        scrollListener.onScrolling();
                    }
                    lastScrollY = getScrollY();
                    // 继续检查
                    postDelayed(scrollStopChecker, 100); // 检查间隔
                }
            }
        };

        // A later setOnTouchListener call replaces this listener, and the stop check then no
        // longer starts on its own.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                DebugLog.log("ScrollViewX","onTouch:" + event.getAction());
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    startScrollCheck();
                }
                // Returning false leaves the event unconsumed, so the scroll view still handles
                // drag and fling.
                return false;
            }
        });
    }

    public final void startScrollCheck() {
        // Calls made while a check is already running are ignored, so repeated ACTION_UP events
        // never start a second chain or double the callbacks.
        if (!scrolling) {
            // 开始滚动，记录当前的滚动位置
            scrolling = true;
            lastScrollY = getScrollY();
            // 开始检查
            postDelayed(scrollStopChecker, 100); // 检查间隔
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);

        // 滚动发生时的回调
        if (scrollListener != null) {
            scrollListener.onScrollPositionChanged(l, t, oldL, oldT);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollListener {
        void onScrollPositionChanged(int l, int t, int oldL, int oldT);
        void onScrolling();
        void onScrollStopped();
    }

}
