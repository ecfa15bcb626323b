// Stand-in for the maker's dialog builder com.torviria.widget.dialog.g_2 (obfuscated name; no registry serves it):
// collects title, message, custom view and buttons and builds a real Dialog (f_2) with them.
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class g_2 extends a_2 {
    private CharSequence title;
    private CharSequence subTitle;
    private CharSequence message;
    private View view;
    private boolean cancelable = true;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence neutralText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;
    private DialogInterface.OnKeyListener keyListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;
    private TextView loadingText;
    private f_2 dialog;

    public g_2(Context context) {
        this(context, -1);
    }

    /** theme: -1..-13 the widget dialog types, > 0 a style resource */
    public g_2(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public f_2 c() {
        f_2 d2 = newDialog(d, e > 0 ? e : 0);
        if (title != null) {
            d2.setTitle(title);
        }
        if (subTitle != null) {
            TextView sub = new TextView(d);
            sub.setText(subTitle);
            d2.addContent(sub);
        }
        d2.r(message);
        if (f != null) {
            d2.addContent(f);
        }
        if (view != null) {
            d2.addContent(view);
        }
        if (negativeText != null) {
            d2.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        if (neutralText != null) {
            d2.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener);
        }
        if (positiveText != null) {
            d2.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        }
        d2.setCancelable(cancelable);
        if (keyListener != null) {
            d2.setOnKeyListener(keyListener);
        }
        if (dismissListener != null) {
            d2.setOnDismissListener(dismissListener);
        }
        if (cancelListener != null) {
            d2.setOnCancelListener(cancelListener);
        }
        if (B != null) {
            d2.setOnShowListener(B);
        }
        N(d2);
        dialog = d2;
        return d2;
    }

    protected f_2 newDialog(Context context, int theme) {
        return new f_2(context, theme);
    }

    /** create and show */
    public f_2 show() {
        f_2 d2 = c();
        d2.show();
        O(d2);
        return d2;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public TextView getTitleView() {
        return dialog == null ? null : dialog.getTitleView();
    }

    @Override
    public g_2 s(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    public g_2 t(CharSequence message) {
        b |= 0x10;
        this.message = message;
        return this;
    }

    /** setMessage(resId) */
    public g_2 S(int messageId) {
        return t(d.getText(messageId));
    }

    @Override
    public g_2 u(int textId, DialogInterface.OnClickListener listener) {
        return v(d.getText(textId), listener);
    }

    @Override
    public g_2 v(CharSequence text, DialogInterface.OnClickListener listener) {
        b |= 0x200000;
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    @Override
    public g_2 w(int textId, DialogInterface.OnClickListener listener) {
        return x(d.getText(textId), listener);
    }

    @Override
    public g_2 x(CharSequence text, DialogInterface.OnClickListener listener) {
        b |= 0x400000;
        neutralText = text;
        neutralListener = listener;
        return this;
    }

    @Override
    public g_2 y(DialogInterface.OnKeyListener listener) {
        keyListener = listener;
        return this;
    }

    @Override
    public g_2 z(int textId, DialogInterface.OnClickListener listener) {
        return A(d.getText(textId), listener);
    }

    @Override
    public g_2 A(CharSequence text, DialogInterface.OnClickListener listener) {
        b |= 0x100000;
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    @Override
    public g_2 B(CharSequence subTitle) {
        b |= 0x4;
        this.subTitle = subTitle;
        return this;
    }

    @Override
    public g_2 C(int titleId) {
        return D(d.getText(titleId));
    }

    @Override
    public g_2 D(CharSequence title) {
        b |= 0x1;
        this.title = title;
        return this;
    }

    @Override
    public g_2 E(View view) {
        b |= 0x80000;
        this.view = view;
        return this;
    }

    /** setView(layoutRes) */
    public g_2 f0(int layoutId) {
        return E(LayoutInflater.from(d).inflate(layoutId, null));
    }

    /** setOnDismissListener */
    public g_2 Y(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /** setOnCancelListener */
    public g_2 X(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    /** setVigourLoadingLayout(message, progress style) */
    public g_2 j0(CharSequence message, int styleId) {
        b |= 0x2000;
        LinearLayout row = new LinearLayout(d);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        row.addView(new ProgressBar(d));
        loadingText = new TextView(d);
        loadingText.setText(message);
        loadingText.setPadding(24, 0, 0, 0);
        row.addView(loadingText);
        if (f == null) {
            f = new LinearLayout(d);
            f.setOrientation(LinearLayout.VERTICAL);
        }
        f.addView(row);
        return this;
    }

    /** the loading text view set by j0 */
    public TextView i() {
        if (loadingText == null) {
            j0("", 0);
        }
        return loadingText;
    }
}
