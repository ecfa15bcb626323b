// Stand-in for the exposure library's exposable row layout (com.vivo.expose.view.ExposableRelativeLayout): a
// RelativeLayout bound to one item; c(type, data) binds it (obfuscated name used by the app), and the container's
// monitor reports the item once it is visible.
package com.vivo.expose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.expose.model.ExposeItem;
import com.vivo.expose.model.ReportType;
import com.vivo.expose.model.ExposeRuleConfig;

import exposure.Exposable;

public class ExposableRelativeLayout extends RelativeLayout implements Exposable {
    private ReportType reportType;
    private ExposeItem data;
    private boolean exposeEnabled = true;

    public ExposableRelativeLayout(Context context) {
        super(context);
    }

    public ExposableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Binds the exposure type and the item shown in this row. */
    public void c(ReportType type, ExposeItem item) {
        this.reportType = type;
        this.data = item;
    }

    @Override
    public boolean isExposed() {
        return data != null && data.getExposeAppData() != null && data.getExposeAppData().isHasOnceExpose();
    }

    @Override
    public void setExposeEnabled(boolean enabled) {
        this.exposeEnabled = enabled;
    }

    @Override
    public ExposeItem[] getItemsToDoExpose() {
        return exposeEnabled && data != null ? new ExposeItem[]{data} : new ExposeItem[0];
    }

    @Override
    public ExposeRuleConfig getPromptlyOption() {
        return null;
    }

    @Override
    public ReportType getReportType() {
        return reportType;
    }
}
