/*
 * Switches one area between four states: a loading panel with a progress bar, an error state with
 * a retry action, an empty state, and hidden. The views come from the common_loading layout
 * inflated into this FrameLayout. Each show method makes this view visible, shows one child and
 * hides the other, and hide hides all three.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mobile.iroaming.R;
import com.torviria.widget.blank.VBlankView;
import com.vivo.ic.BaseLib;

import app.util.SystemUtils2;

public class CommonLoadingView extends FrameLayout {

    private IroamingBlankView blankView;
    private LinearLayout loadingPanel;
    private IroamingProgressBar progressBar;

    public CommonLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with this view as parent, so the findViewById calls below rely on these ids
        // being in common_loading.
        View.inflate(context, R.layout.common_loading, this);
        blankView = (IroamingBlankView) findViewById(R.id.blank_error);
        loadingPanel = (LinearLayout) findViewById(R.id.ln_panel_loading);
        SystemUtils2.unsetNightMode(loadingPanel);

        progressBar = (IroamingProgressBar) findViewById(R.id.iv_loading);
    }

    public void showNetworkError(final OnClickListener retryClick) {
        String message = BaseLib.getContext().getString(R.string.request_error);
        showError(message, R.drawable.common_network_error_animate, retryClick);
    }

    /**
     * Uses the same icon as showNetworkError; a null or empty message falls back to request_error
     * inside showError.
     */
    public void showErrorMessage(String message, final OnClickListener retryClick) {
        showError(message, R.drawable.common_network_error_animate, retryClick);
    }

    /**
     * A null or empty message is replaced by request_error for both the text and the content
     * description, so screen readers hear the same words. retryClick is attached with the
     * click_to_refresh label.
     */
    public void showError(String message, int icon, final OnClickListener retryClick) {
        setVisibility(VISIBLE);
        blankView.setContentDescription(TextUtils.isEmpty(message) ? BaseLib.getContext().getString(
                R.string.request_error) : message);
        new VBlankView.h_2(blankView).b()
                .q(icon)
                .u(TextUtils.isEmpty(message) ? BaseLib.getContext().getString(
                        R.string.request_error) : message)
                .o(BaseLib.getContext().getString(R.string.click_to_refresh),
                        "",
                        retryClick, null)
                .p(BaseLib.getContext().getColor(R.color.common_blue))
                .a();

        loadingPanel.setVisibility(GONE);
        blankView.H();
    }

    /**
     * Works like showError, with common_no_content as the fallback text and no retry action.
     */
    public void showEmpty(String message) {
        setVisibility(VISIBLE);
        blankView.setContentDescription(TextUtils.isEmpty(message) ? BaseLib.getContext().getString(
                R.string.common_no_content) : message);
        new VBlankView.h_2(blankView).b()
                .q(R.drawable.common_no_content_animate)
                .u(TextUtils.isEmpty(message) ? BaseLib.getContext().getString(
                        R.string.common_no_content) : message)
                .a();
        loadingPanel.setVisibility(GONE);
        blankView.H();
    }

    public void showLoading() {
        // isShown is true only when the progress bar and every ancestor are visible, so a repeat
        // call while loading is on screen does nothing; while this view is hidden, the call goes
        // ahead.
        if (progressBar.isShown()) {
            return;
        }
        setVisibility(VISIBLE);
        loadingPanel.setVisibility(VISIBLE);
        progressBar.V(BaseLib.getContext(), R.style.VProgressBar);
        blankView.setVisibility(GONE);
    }

    /**
     * All three views are hidden, so the next show call sets one child visible from a known state.
     */
    public void hide() {
        setVisibility(GONE);
        loadingPanel.setVisibility(GONE);
        blankView.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
