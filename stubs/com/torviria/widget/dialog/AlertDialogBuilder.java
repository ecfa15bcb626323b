// Stand-in for the maker's dialog builder com.torviria.widget.dialog.AlertDialogBuilder (readable-named builder;
// no registry serves it): the builder g_2 under its readable names, building an AlertDialogView.
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialogBuilder extends g_2 {
    public AlertDialogBuilder(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public AlertDialogView create() {
        return apply(new AlertDialogView(getContext(), mThemeId));
    }

    @Override
    public AlertDialogBuilder setTitle(int titleId) {
        return (AlertDialogBuilder) super.setTitle(titleId);
    }

    @Override
    public AlertDialogBuilder setMessage(CharSequence message) {
        return (AlertDialogBuilder) super.setMessage(message);
    }

    @Override
    public AlertDialogBuilder setMessage(int messageId) {
        return (AlertDialogBuilder) super.setMessage(messageId);
    }

    @Override
    public AlertDialogBuilder setView(View view) {
        return (AlertDialogBuilder) super.setView(view);
    }

    @Override
    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return (AlertDialogBuilder) super.setPositiveButton(textId, listener);
    }

    @Override
    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return (AlertDialogBuilder) super.setNegativeButton(textId, listener);
    }

    @Override
    public AlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        return (AlertDialogBuilder) super.setNeutralButton(textId, listener);
    }
}
