/*
 * ProgressBar that draws with a CircularProgressDrawable built from a CircularProgressSpec during
 * construction. When such a drawable is installed, it receives progress divided by max as a
 * fraction, and setProgress snaps it to the current level. getProgressDrawable and
 * getCurrentDrawable return that drawable, or null when another kind is installed. invalidate also
 * invalidates the drawable.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VCircularProgress extends ProgressBar {

    private CircularProgressSpec spec;

    public VCircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    protected VCircularProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The spec must exist before the drawable, which reads its colours and sizes.
        spec = createSpec(context, attrs, defStyleAttr, 0);
        setProgressDrawable(CircularProgressDrawable.create(getContext(), spec));
    }

    private CircularProgressSpec createSpec(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return new CircularProgressSpec(context, attrs, defStyleAttr, defStyleRes);
    }

    private void setProgressInternal(int progress, boolean fromUser) {
        super.setProgress(progress);
        // Programmatic changes (fromUser false) make the drawable reread its level at once through
        // jumpToCurrentState.
        if (getProgressDrawable() != null && !fromUser) {
            getProgressDrawable().jumpToCurrentState();
        }
    }

    public CircularProgressSpec getCircularProgressSpec() {
        return spec;
    }

    @Override
    public CircularProgressDrawable getProgressDrawable() {
        // Any other drawable type reads as null here, so callers of the override must check for
        // null.
        if (super.getProgressDrawable() instanceof CircularProgressDrawable) {
            return (CircularProgressDrawable) super.getProgressDrawable();
        }
        return null;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return getProgressDrawable();
    }

    @Override
    public synchronized void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        if (d == null) {
            super.setProgressDrawable(null);
        } else if (d instanceof CircularProgressDrawable) {
            CircularProgressDrawable circularDrawable = (CircularProgressDrawable) d;
            super.setProgressDrawable(circularDrawable);
            // Syncs the new drawable to the bar, e.g. progress 30 of max 100 gives
            // setFraction(0.3) and level 3000.
            circularDrawable.setFraction((float) getProgress() / (float) getMax());
        } else {
            super.setProgressDrawable(d);
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (getCurrentDrawable() != null) {
            getCurrentDrawable().invalidateSelf();
        }
    }
}
