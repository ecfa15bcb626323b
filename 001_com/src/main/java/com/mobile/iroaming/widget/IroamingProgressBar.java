/*
 * Progress bar on VProgressBar whose override of V calls the parent's V on API 27 and 28 only when
 * PrefSettings reports it open; every other API level always calls it.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.torviria.widget.components.progress.VProgressBar;

import app.prefs.PrefSettings;

public class IroamingProgressBar extends VProgressBar {
    public IroamingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void V(Context context, int defStyleAttr) {
        // On API 27 and 28 the library setup only runs when enabled in the settings
        if (Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 27) {
            if (PrefSettings.getInstance(context).isVProgressBarOpen()) {
                super.V(context, defStyleAttr);
            }
            // The return keeps API 27 and 28 from reaching the unconditional call below.
            return;
        }
        super.V(context, defStyleAttr);
    }

    public IroamingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
