// Stand-in for the maker's dialog com.torviria.widget.dialog.f_2 (obfuscated name of the widget dialog VDialog; no
// registry serves it): the obfuscated names the callers use, passed to VDialog's.
package com.torviria.widget.dialog;

import android.content.Context;
import android.view.View;

import com.torviria.widget.button.VButton;

public class f_2 extends VDialog {
    public f_2(Context context, int theme) {
        super(context, theme);
    }

    /** getButton(which) */
    public VButton g(int which) {
        return getButton(which);
    }

    /** setMessage */
    public void r(CharSequence message) {
        setMessage(message);
    }

    /** the dialog's content root */
    public View e() {
        return mAlert.getDialogBackgroundView();
    }

    /** whether the buttons keep the theme colour; creates the dialog so its buttons exist */
    public void q(boolean follow) {
        create();
        getButton(BUTTON_POSITIVE).setFollowColor(follow);
        getButton(BUTTON_NEGATIVE).setFollowColor(follow);
        getButton(BUTTON_NEUTRAL).setFollowColor(follow);
    }
}
