// Stand-in for the exposure library's list (com.vivo.expose.root.ExposeRecyclerView): a RecyclerView that, while
// resumed, checks its rows for exposure after layout and whenever scrolling settles. k() resumes, j() pauses
// (obfuscated names used by the app).
package com.vivo.expose.root;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import exposeutil.ExposeMonitor;

public class ExposeRecyclerView extends RecyclerView {
    private boolean resumed;
    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (resumed) {
                ExposeMonitor.onViewShown(ExposeRecyclerView.this);
            }
        }
    };

    public ExposeRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public ExposeRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExposeRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    scheduleCheck();
                }
            }
        });
    }

    private void scheduleCheck() {
        removeCallbacks(checkRunnable);
        post(checkRunnable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (resumed) {
            scheduleCheck();
        }
    }

    /** Resumes exposure checking (page visible). */
    public void k() {
        resumed = true;
        scheduleCheck();
    }

    /** Pauses exposure checking (page hidden). */
    public void j() {
        resumed = false;
        removeCallbacks(checkRunnable);
        ExposeMonitor.onViewHidden(this);
    }
}
