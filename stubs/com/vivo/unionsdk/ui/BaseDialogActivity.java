// Stand-in for the maker's union SDK "activity" that lives inside a host Activity
// (com.vivo.unionsdk.ui.BaseDialogActivity): keeps the host and the launch parameters; finish() ends the host.
package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class BaseDialogActivity {
    protected final Activity activity;
    protected final Map<String, String> params;

    public BaseDialogActivity(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params == null ? new HashMap<>() : params;
    }

    protected void onCreate() {
        if (activity != null && getWindowStyle() == 1) {
            activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    protected void onRestart() {
    }

    public boolean onBackPressed() {
        finish();
        return true;
    }

    protected int getWindowStyle() {
        return 0;
    }

    public void finish() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
