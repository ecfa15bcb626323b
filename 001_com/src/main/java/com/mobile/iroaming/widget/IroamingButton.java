/*
 * Picks a dp value from the orientation and the device type, converts it to pixels and passes it
 * to j0_2.h1 along with this button.
 */
package com.mobile.iroaming.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.torviria.core.utils.j0_2;
import com.torviria.widget.button.VButton;

import app.util.ActivityUtils;
import app.util.DeviceTypeUtils;
import app.util.DisplayUtils;

public class IroamingButton extends VButton {
    public IroamingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Foldable: 220 portrait, 226 landscape, 310 for any other orientation. Otherwise: 180, 132
     * and 264.
     */
    private float getAdaptiveDp(int orientation, boolean isFoldable) {
        if (isFoldable) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                return 220.0f;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return 226.0f;
            }
            return 310.0f;
        }

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 180.0f;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 132.0f;
        }
        return 264.0f;
    }

    public void applyAdaptiveDp(Activity activity, int orientation) {
        // Nothing happens for an invalid activity.
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }
        // Despite its name, this flag is true only for a foldable-as-pad device that is not in
        // multi-window mode. Example: such a device in landscape gets 226 dp.
        boolean isMultiWindowMode = DeviceTypeUtils.isFoldableAsPad() && !DeviceTypeUtils.isInMultiWindowMode(activity);
        j0_2.h1(this, DisplayUtils.dpToPx(activity, getAdaptiveDp(orientation, isMultiWindowMode)));
    }

    public IroamingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
