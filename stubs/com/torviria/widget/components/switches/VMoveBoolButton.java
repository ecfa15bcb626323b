// Stand-in for the maker's switch com.torviria.widget.components.switches.VMoveBoolButton (no registry serves it):
// a real android Switch. With a wait listener (o_2) set and "not wait" off, a user toggle does not change the state;
// the listener is asked instead and the caller sets the state itself. k() = isChecked.
package com.torviria.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Switch;

public class VMoveBoolButton extends Switch {
    /** wait listener: a user toggle waits for the caller */
    public interface o_2 {
        void a(VMoveBoolButton button);
    }

    private o_2 waitListener;
    private boolean notWait;
    private boolean touchIntercept = true;

    public VMoveBoolButton(Context context) {
        super(context);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** isChecked */
    public boolean k() {
        return isChecked();
    }

    public void setOnWaitListener(o_2 listener) {
        this.waitListener = listener;
    }

    public void setNotWait(boolean notWait) {
        this.notWait = notWait;
    }

    /** whether the switch handles touches itself (false: the parent row handles the click) */
    public void setTouchIntercept(boolean intercept) {
        this.touchIntercept = intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchIntercept) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void toggle() {
        if (waitListener != null && !notWait) {
            waitListener.a(this);
            return;
        }
        super.toggle();
    }
}
