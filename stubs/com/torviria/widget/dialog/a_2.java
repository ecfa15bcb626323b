// Stand-in for the maker's dialog-builder base com.torviria.widget.dialog.a_2 (obfuscated name; no registry serves it).
// Holds what every dialog builder shares: context, theme, feature flags, the extra "vigour" content view.
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class a_2 {
    /** builder type: 1 widget dialog, 2 framework dialog */
    protected int a = 1;
    /** feature flags (title 0x1, sub title 0x4, message 0x10, custom view 0x80000, buttons 0x100000/0x200000/0x400000) */
    protected int b;
    protected Context d;
    protected int e;
    /** extra content ("vigour view") holding first/second messages, progress, loading */
    protected LinearLayout f;
    protected DialogInterface.OnShowListener B;

    public a_2(Context context) {
        this(context, 0);
    }

    public a_2(Context context, int theme) {
        this.d = context;
        this.e = theme;
    }

    public Context d() {
        return d;
    }

    /** whether the dialog has a title */
    public boolean q() {
        return (b & 0x1) != 0;
    }

    /** whether the dialog has a message */
    public boolean r() {
        return (b & 0x10) != 0;
    }

    public abstract Dialog c();

    public abstract a_2 s(boolean cancelable);

    public abstract a_2 t(CharSequence message);

    public abstract a_2 u(int textId, DialogInterface.OnClickListener listener);

    public abstract a_2 v(CharSequence text, DialogInterface.OnClickListener listener);

    public abstract a_2 w(int textId, DialogInterface.OnClickListener listener);

    public abstract a_2 x(CharSequence text, DialogInterface.OnClickListener listener);

    public abstract a_2 y(DialogInterface.OnKeyListener listener);

    public abstract a_2 z(int textId, DialogInterface.OnClickListener listener);

    public abstract a_2 A(CharSequence text, DialogInterface.OnClickListener listener);

    public abstract a_2 B(CharSequence subTitle);

    public abstract a_2 C(int titleId);

    public abstract a_2 D(CharSequence title);

    public abstract a_2 E(View view);

    protected TextView addVigourText(CharSequence text) {
        if (f == null) {
            f = new LinearLayout(d);
            f.setOrientation(LinearLayout.VERTICAL);
            b |= 0x80000;
        }
        TextView tv = new TextView(d);
        tv.setText(text);
        f.addView(tv);
        return tv;
    }

    /** description message */
    public a_2 F(CharSequence message) {
        b |= 0x20;
        addVigourText(message);
        return this;
    }

    /** custom message */
    public a_2 G(CharSequence message) {
        b |= 0x100;
        addVigourText(message);
        return this;
    }

    /** first message */
    public a_2 J(CharSequence message) {
        b |= 0x40;
        addVigourText(message);
        return this;
    }

    /** second message */
    public a_2 K(CharSequence message) {
        b |= 0x80;
        addVigourText(message);
        return this;
    }

    /** progress layout */
    public a_2 L() {
        b |= 0x1000;
        if (f == null) {
            addVigourText("");
        }
        f.addView(new android.widget.ProgressBar(d, null, android.R.attr.progressBarStyleHorizontal));
        return this;
    }

    /** transport message */
    public a_2 M(CharSequence message) {
        b |= 0x200;
        addVigourText(message);
        return this;
    }

    /** style after create */
    public void N(Dialog dialog) {
    }

    /** style after show */
    public void O(Dialog dialog) {
    }
}
