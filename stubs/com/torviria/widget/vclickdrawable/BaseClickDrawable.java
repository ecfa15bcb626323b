// Stand-in for the maker's click-drawable library class com.torviria.widget.vclickdrawable.BaseClickDrawable (no
// registry serves it): a click effect drawn into its owner drawable's bounds.
package com.torviria.widget.vclickdrawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class BaseClickDrawable {
    protected final ClickDrawableShape owner;
    /** animation time of the last press */
    protected long enterTime;
    protected boolean animationEnded;

    public BaseClickDrawable(ClickDrawableShape owner) {
        this.owner = owner;
    }

    protected void invalidate() {
        owner.invalidateSelf();
    }

    protected abstract void onRestart();

    public abstract void drawRect(Canvas canvas, Paint paint);

    public abstract void drawPath(Canvas canvas, Paint paint, int type, boolean topStart, boolean topEnd, boolean bottomEnd,
            boolean bottomStart);

    public abstract void endAnimations();
}
