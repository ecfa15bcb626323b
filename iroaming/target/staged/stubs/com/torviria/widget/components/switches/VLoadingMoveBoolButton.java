// Stand-in for the maker's loading switch com.torviria.widget.components.switches.VLoadingMoveBoolButton (no registry
// serves it): a VMoveBoolButton that can show a busy state (n() start, g() end, disabled meanwhile) and reports
// state changes to e_2.
package com.torviria.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;

public class VLoadingMoveBoolButton extends VMoveBoolButton {
    /** checked-state listener */
    public interface e_2 {
        void a(VLoadingMoveBoolButton button, boolean isChecked);
    }

    private boolean loading;
    private e_2 checkedListener;

    public VLoadingMoveBoolButton(Context context) {
        super(context);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCompatCheckedChangedListener(e_2 listener) {
        this.checkedListener = listener;
        setOnCheckedChangeListener(listener == null ? null
                : (buttonView, isChecked) -> listener.a(VLoadingMoveBoolButton.this, isChecked));
    }

    /** start loading */
    public void n() {
        loading = true;
        setEnabled(false);
    }

    /** end loading */
    public void g() {
        loading = false;
        setEnabled(true);
    }

    public boolean isLoading() {
        return loading;
    }
}
