// Stand-in for the maker's dialog com.torviria.widget.dialog.f_2 (obfuscated name of the widget dialog; no registry
// serves it): a real android Dialog whose title, message, custom view and buttons are laid out in code.
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.widget.button.VButton;

public class f_2 extends Dialog {
    private final LinearLayout root;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout contentPanel;
    private final LinearLayout buttonPanel;
    private final VButton positive;
    private final VButton negative;
    private final VButton neutral;

    public f_2(Context context) {
        this(context, 0);
    }

    public f_2(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        int pad = dp(24);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(16));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setPadding(0, dp(12), 0, 0);
        messageView.setVisibility(View.GONE);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(messageView);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentPanel = new LinearLayout(context);
        contentPanel.setOrientation(LinearLayout.VERTICAL);
        root.addView(contentPanel);
        buttonPanel = new LinearLayout(context);
        buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
        buttonPanel.setGravity(Gravity.END);
        buttonPanel.setPadding(0, dp(16), 0, 0);
        root.addView(buttonPanel);
        negative = makeButton(DialogInterface.BUTTON_NEGATIVE);
        neutral = makeButton(DialogInterface.BUTTON_NEUTRAL);
        positive = makeButton(DialogInterface.BUTTON_POSITIVE);
        setContentView(root);
    }

    private int dp(int v) {
        return (int) (v * getContext().getResources().getDisplayMetrics().density);
    }

    private VButton makeButton(int which) {
        VButton button = new VButton(getContext());
        button.setVisibility(View.GONE);
        buttonPanel.addView(button);
        return button;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    /** setMessage */
    public void r(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    /** adds a custom content view */
    void addContent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentPanel.addView(view);
    }

    /** getButton(which) */
    public VButton g(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                return positive;
            case DialogInterface.BUTTON_NEGATIVE:
                return negative;
            case DialogInterface.BUTTON_NEUTRAL:
                return neutral;
            default:
                return null;
        }
    }

    /** setButton(which, text, listener): the click calls the listener back, then dismisses. */
    public void setButton(final int which, CharSequence text, final DialogInterface.OnClickListener listener) {
        VButton button = g(which);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(f_2.this, which);
            }
            dismiss();
        });
    }

    /** the dialog's content root */
    public View e() {
        return root;
    }

    /** whether buttons keep the theme colour */
    public void q(boolean follow) {
        positive.setFollowColor(follow);
        negative.setFollowColor(follow);
        neutral.setFollowColor(follow);
    }
}
