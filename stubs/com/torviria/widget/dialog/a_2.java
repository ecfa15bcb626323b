// Stand-in for the maker's dialog-builder base com.torviria.widget.dialog.a_2 (obfuscated name of BaseDialogBuilder,
// whose readable copy is in the tree): the obfuscated names the callers use, passed to the readable methods.
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

@SuppressWarnings("unchecked")
public abstract class a_2<T extends a_2<T>> extends BaseDialogBuilder {
    public a_2(Context context) {
        super(context);
    }

    public a_2(Context context, int theme) {
        super(context, theme);
    }

    public Context d() {
        return getContext();
    }

    public abstract Dialog c();

    public T s(boolean cancelable) {
        return (T) setCancelable(cancelable);
    }

    public T t(CharSequence message) {
        return (T) setMessage(message);
    }

    public T S(int messageId) {
        return (T) setMessage(messageId);
    }

    public T u(int textId, DialogInterface.OnClickListener listener) {
        return (T) setNegativeButton(textId, listener);
    }

    public T v(CharSequence text, DialogInterface.OnClickListener listener) {
        return (T) setNegativeButton(text, listener);
    }

    public T w(int textId, DialogInterface.OnClickListener listener) {
        return (T) setNeutralButton(textId, listener);
    }

    public T x(CharSequence text, DialogInterface.OnClickListener listener) {
        return (T) setNeutralButton(text, listener);
    }

    public T y(DialogInterface.OnKeyListener listener) {
        return (T) setOnKeyListener(listener);
    }

    public T z(int textId, DialogInterface.OnClickListener listener) {
        return (T) setPositiveButton(textId, listener);
    }

    public T A(CharSequence text, DialogInterface.OnClickListener listener) {
        return (T) setPositiveButton(text, listener);
    }

    public T B(CharSequence subTitle) {
        return (T) setSubTitle(subTitle);
    }

    public T C(int titleId) {
        return (T) setTitle(titleId);
    }

    public T D(CharSequence title) {
        return (T) setTitle(title);
    }

    public T E(View view) {
        return (T) setView(view);
    }

    public T f0(int layoutId) {
        return (T) setView(layoutId);
    }

    public T X(DialogInterface.OnCancelListener listener) {
        return (T) setOnCancelListener(listener);
    }

    public T Y(DialogInterface.OnDismissListener listener) {
        return (T) setOnDismissListener(listener);
    }

    public T F(CharSequence message) {
        return (T) setVigourDescriptionMessage(message);
    }

    public T G(CharSequence message) {
        return (T) setVigourMessageCustom(message);
    }

    public T J(CharSequence message) {
        return (T) setVigourMessageFirst(message);
    }

    public T K(CharSequence message) {
        return (T) setVigourMessageSecond(message);
    }

    public T L() {
        return (T) setVigourProgressLayout();
    }

    public T M(CharSequence message) {
        return (T) setVigourTransportMessage(message);
    }

    public T j0(CharSequence message, int repeatDrawableId) {
        return (T) setVigourLoadingLayout(String.valueOf(message), repeatDrawableId);
    }

    public TextView i() {
        return getProgressTextView();
    }

    public void N(Dialog dialog) {
        updateCustomStyle(dialog);
    }

    public void O(Dialog dialog) {
        updateCustomStyleAfterShow(dialog);
    }
}
