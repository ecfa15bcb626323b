/*
 * Footer view that inflates its own layout and switches a status text and a spinning progress view
 * between a loading look and a done look. The three-argument a shows the loading text and starts
 * the spinner. The overload taking success, and onDetachedFromWindow, hide and stop it. a(boolean)
 * switches a no-more-data look on or off, and noMoreData records the last value so a repeated call
 * with the same value does nothing.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mobile.iroaming.R;
import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * 描述: 上拉加载更多 组件
 */
public class CommonLoadmoreFooter extends InternalAbstract implements f 
{

    /**
     * Last value applied by a(boolean); it starts false, so a first call with false changes
     * nothing.
     */
    private boolean noMoreData;
    private CommonListLoadingView progressBar;
    private TextView statusText;

    public CommonLoadmoreFooter(Context context) {
        this(context, null);
    }

    public CommonLoadmoreFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadmoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated root is kept in the inherited field x and both lookups read from it; either
        // lookup may return null if the layout lacks that id, hence the null checks below.
        x = View.inflate(context, R.layout.common_loadmore_footer, this);
        statusText = x.findViewById(R.id.tv_status_text);
        progressBar = x.findViewById(R.id.refresh_progress_bar);
    }

    @Override
    public void a(j refreshLayout, int footerHeight, int maxDragHeight) {
        if (statusText != null) {
            statusText.setText(R.string.footer_loading);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startSpinning();
        }
    }

    @Override
    public int a(j layout, boolean success) {
        if (statusText != null) {
            statusText.setText(R.string.loading_done);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.stopSpinning();
        }
        // Returns 200 for both values of success.
        return 200;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.stopSpinning();
        }
    }

    @Override
    public boolean a(boolean noMoreData ) {
        // Acts only when the value differs and the progress view exists; with a null progressBar
        // the flag is not stored, so a later call tries again. The result is true in every case.
        if (this.noMoreData != noMoreData && null != progressBar) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                statusText.setText("");
                progressBar.setVisibility(View.GONE);
            } else {
                statusText.setText(R.string.footer_loading);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }
}
