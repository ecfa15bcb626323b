// Stand-in for the maker's empty/error page com.torviria.widget.blank.VBlankView (no registry serves it): an icon,
// a text and up to two buttons, set up through the builder h_2 (b() centred style, q(icon), u(text),
// o(button texts, listeners), p(button colour), a() apply). H() shows it, p() hides it.
package com.torviria.widget.blank;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VBlankView extends LinearLayout {
    final ImageView iconView;
    final TextView textView;
    final TextView firstButton;
    final TextView secondButton;

    public VBlankView(Context context) {
        this(context, null);
    }

    public VBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        firstButton = new TextView(context);
        firstButton.setVisibility(GONE);
        addView(firstButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        secondButton = new TextView(context);
        secondButton.setVisibility(GONE);
        addView(secondButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    /** show the blank page (and start an animated icon) */
    public void H() {
        setVisibility(VISIBLE);
        Drawable d = iconView.getDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).start();
        }
    }

    /** hide the blank page (and stop an animated icon) */
    public void p() {
        Drawable d = iconView.getDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).stop();
        }
        setVisibility(GONE);
    }

    /** builder */
    public static class h_2 {
        private final VBlankView view;
        private int iconRes;
        private CharSequence text;
        private CharSequence firstText;
        private CharSequence secondText;
        private View.OnClickListener firstListener;
        private View.OnClickListener secondListener;
        private int buttonColor;
        private boolean centred;

        public h_2(VBlankView view) {
            this.view = view;
        }

        /** centred (default) style */
        public h_2 b() {
            centred = true;
            return this;
        }

        /** icon */
        public h_2 q(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /** text */
        public h_2 u(CharSequence text) {
            this.text = text;
            return this;
        }

        /** buttons: texts and click listeners (an empty text hides that button) */
        public h_2 o(CharSequence first, CharSequence second, View.OnClickListener firstListener,
                View.OnClickListener secondListener) {
            this.firstText = first;
            this.secondText = second;
            this.firstListener = firstListener;
            this.secondListener = secondListener;
            return this;
        }

        /** button text colour */
        public h_2 p(int color) {
            this.buttonColor = color;
            return this;
        }

        /** apply to the view */
        public VBlankView a() {
            if (centred) {
                view.setGravity(Gravity.CENTER);
            }
            if (iconRes != 0) {
                view.iconView.setImageResource(iconRes);
            }
            view.textView.setText(text);
            bind(view.firstButton, firstText, firstListener);
            bind(view.secondButton, secondText, secondListener);
            return view;
        }

        private void bind(TextView button, CharSequence label, View.OnClickListener listener) {
            if (TextUtils.isEmpty(label)) {
                button.setVisibility(GONE);
                return;
            }
            button.setText(label);
            button.setVisibility(VISIBLE);
            button.setOnClickListener(listener);
            if (buttonColor != 0) {
                button.setTextColor(buttonColor);
            }
        }
    }
}
