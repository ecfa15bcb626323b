// Stand-in for the maker's dialog builder com.torviria.widget.dialog.AlertDialogBuilder (readable-named builder;
// no registry serves it): the readable API over g_2, building an AlertDialogView.
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialogBuilder extends g_2 {
    public AlertDialogBuilder(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected f_2 newDialog(Context context, int theme) {
        return new AlertDialogView(context, theme);
    }

    public AlertDialogView create() {
        return (AlertDialogView) c();
    }

    public AlertDialogBuilder setTitle(int titleId) {
        C(titleId);
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        D(title);
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        t(message);
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        S(messageId);
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        E(view);
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        s(cancelable);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        z(textId, listener);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        A(text, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        u(textId, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        v(text, listener);
        return this;
    }

    public AlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        w(textId, listener);
        return this;
    }

    public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        Y(listener);
        return this;
    }
}
