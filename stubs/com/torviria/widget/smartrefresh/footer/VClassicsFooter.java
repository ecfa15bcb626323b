// Stand-in for the maker's classic pull-to-refresh footer com.torviria.widget.smartrefresh.footer.VClassicsFooter (no registry
// serves it): the library's ClassicsAbstract with its views built in code (progress, arrow, title, sub-title) and the
// title text following the refresh state.
package com.torviria.widget.smartrefresh.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.smartrefresh.circularprogress.VCircularProgress;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.internal.ClassicsAbstract;

import refresh.api.LayoutProvider;
import refresh.api.RefreshDragEvent;

public class VClassicsFooter extends ClassicsAbstract<VClassicsFooter> implements RefreshDragEvent {
    protected CharSequence textPulling;
    protected CharSequence textRelease;
    protected CharSequence textRunning;
    protected CharSequence textFinish;
    protected CharSequence textNoMoreData;

    public VClassicsFooter(Context context) {
        this(context, null);
    }

    public VClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentLayout = new RelativeLayout(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        FrameLayout iconFrame = new FrameLayout(context);
        arrowView = new ImageView(context);
        iconFrame.addView(arrowView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        circularProgress = new VCircularProgress(context, null);
        iconFrame.addView(circularProgress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar = new VProgressBar(context);
        iconFrame.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        row.addView(iconFrame);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subtitleText = new TextView(context);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(titleText);
        texts.addView(subtitleText);
        row.addView(texts);
        RelativeLayout.LayoutParams rowLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rowLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.addView(row, rowLp);
        addView(contentLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        setClassicsStyle(0);
        progressBar.setVisibility(GONE);
    }

    public VClassicsFooter setTextPulling(CharSequence text) {
        textPulling = text;
        return this;
    }

    public VClassicsFooter setTextRelease(CharSequence text) {
        textRelease = text;
        return this;
    }

    public VClassicsFooter setTextFinish(CharSequence text) {
        textFinish = text;
        return this;
    }

    /** title for the refresh layout's state */
    public void onStateChanged(LayoutProvider refreshLayout, RefreshState oldState, RefreshState newState) {
        CharSequence text = null;
        switch (newState) {
            case PullDownToRefresh:
            case PullUpToLoad:
                text = textPulling;
                setArrowViewVisibility(VISIBLE);
                break;
            case ReleaseToRefresh:
            case ReleaseToLoad:
                text = textRelease;
                break;
            case Refreshing:
            case RefreshReleased:
            case Loading:
            case LoadReleased:
                text = textRunning;
                setArrowViewVisibility(GONE);
                break;
            case RefreshFinish:
            case LoadFinish:
                text = textFinish;
                break;
            default:
                break;
        }
        if (text != null) {
            titleText.setText(text);
        }
    }

    public VClassicsFooter setTextLoading(CharSequence text) {
        textRunning = text;
        return this;
    }

    public VClassicsFooter setNoMoreDataText(CharSequence text) {
        textNoMoreData = text;
        return this;
    }

    /** shows the no-more-data text instead of the pulling texts */
    public void setNoMoreData(boolean noMoreData) {
        if (noMoreData && textNoMoreData != null) {
            titleText.setText(textNoMoreData);
            titleText.setVisibility(VISIBLE);
        }
    }
}
