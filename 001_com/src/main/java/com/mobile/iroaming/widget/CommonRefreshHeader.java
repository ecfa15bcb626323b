/*
 * Header view that inflates its own layout and drives a status text and a spinning progress view
 * from the calls it receives. The three-argument a and b both start the spinner and show it. The
 * overload with a state pair picks the text and progress visibility from the new RefreshState. The
 * overload with success shows the done text and hides and stops the spinner, and detaching from
 * the window does the same for the spinner.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mobile.iroaming.R;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * 描述: 下拉刷新头部 组件
 */
public class CommonRefreshHeader extends InternalAbstract implements g 
{

    private CommonListLoadingView progressBar;
    private TextView statusText;

    public CommonRefreshHeader(Context context) {
        this(context, null);
    }

    public CommonRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated root goes into the inherited field x; either lookup may be null if the
        // layout lacks the id, so every handler checks before use.
        x = View.inflate(context, R.layout.common_refresh_header, this);
        statusText = x.findViewById(R.id.tv_status_text);
        progressBar = x.findViewById(R.id.refresh_progress_bar);
    }

    @Override
    public void a(j layout, int height, int maxDragHeight) {
        if (progressBar != null) {
            progressBar.startSpinning();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int a(j layout, boolean success) {
        if (statusText != null) {
            statusText.setText(getContext().getString(R.string.refreshing_done));
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.stopSpinning();
        }
        // Returns 200 for both values of success.
        return 200;
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Passes every drag value to the superclass unchanged; no view of this class is updated
        // here.
        super.a(isDragging, percent, offset, height, maxDragHeight);
    }

    @Override
    public void b(j layout, int height, int maxDragHeight) {
        // Reuses the three-argument a, so both entry points start the spinner and make it visible.
        a(layout, height, maxDragHeight);
    }

    @Override
    public void a(j layout, RefreshState oldState, RefreshState newState) {
        // Changes nothing unless both views were found.
        if (statusText != null && progressBar != null) {
            // Any RefreshState not listed falls through the switch and leaves text and visibility
            // as they were.
            switch (newState) {
                case None:
                case PullDownToRefresh:
                case ReleaseToRefresh:
                    statusText.setText(getContext().getString(R.string.refresh_trigger));
                    progressBar.setVisibility(View.GONE);
                    break;
                case Refreshing:
                case RefreshReleased:
                case Loading:
                    statusText.setText(getContext().getString(R.string.header_refreshing));
                    // Only makes the view visible; spinning is started by the three-argument a and
                    // stopped by the success overload or on detach.
                    progressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressBar != null) {
            // Halts the spinner on detach even if the success overload was never called.
            progressBar.setVisibility(View.GONE);
            progressBar.stopSpinning();
        }
    }
}
