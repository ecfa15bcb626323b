// Stand-in for the maker's dialog progress-bar holder com.torviria.widget.dialog.CustomProgressBar (no registry serves
// it): holds the progress view its subclass builds for a style (0 spinner, 1 horizontal, 2 determinate) and the calls
// the dialog makes on it.
package com.torviria.widget.dialog;

import android.content.Context;
import android.view.View;

public abstract class CustomProgressBar {
    protected Context mContext;
    protected View mView;

    public CustomProgressBar(Context context, int style) {
        mContext = context;
        mView = initProgressBar(context, style);
    }

    public static CustomProgressBar createProgressBar(Context context, int style) {
        return new VCustomProgressBar(context, style);
    }

    public View getView() {
        return mView;
    }

    protected abstract View initProgressBar(Context context, int style);

    public abstract void setProgressDrawableAlternative();

    /** loading colours (light, dark) */
    public abstract void setLoaingColor(int whiteColor, int blackColor);

    public abstract void openRepeat(Context context, int repeatCount);

    public abstract void closeRepeat();

    public abstract void enableFollowSystemColor(boolean followSystemColor);

    public abstract void setIndeterminate(boolean indeterminate);
}
