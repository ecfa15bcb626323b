/*
 * TextView that satisfies Exposable with fixed answers: an empty item array, no promptly option,
 * and a report type that nothing in this class assigns.
 */
package com.vivo.expose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeItem;
import com.vivo.expose.model.ExposeRuleConfig;
import com.vivo.expose.model.ReportType;

import exposure.Exposable;

public class ExposableTextView extends TextView implements Exposable {
    /**
     * Starts as an empty array rather than null, so callers can loop over getItemsToDoExpose
     * without a null check.
     */
    @NonNull
    private ExposeItem[] itemsToDoExpose = new ExposeItem[]{};
    private boolean exposed = false;
    private ReportType reportType;

    public ExposableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * exposed is private and set only at its declaration, so this returns false.
     */
    @Override
    public boolean isExposed() {
        return exposed;
    }

    @Override
    public void setExposeEnabled(boolean ignoreSystemServer) {

    }

    @Override
    public ExposeItem[] getItemsToDoExpose() {
        return itemsToDoExpose;
    }

    /**
     * Returns null, so callers must handle a view with no rule config.
     */
    @Override
    public ExposeRuleConfig getPromptlyOption() {
        return null;
    }

    @Override
    public ReportType getReportType() {
        return reportType;
    }
}
