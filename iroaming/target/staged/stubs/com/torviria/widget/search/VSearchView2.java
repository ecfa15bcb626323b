// Stand-in for the maker's search bar com.torviria.widget.search.VSearchView2 (no registry serves it): an EditText
// with a clear button and a cancel button; text changes, the IME search key, focus and the buttons call b_2.a_2 back.
package com.torviria.widget.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VSearchView2 extends LinearLayout {
    private final EditText editText;
    private final ImageView clearButton;
    private final TextView cancelButton;
    private b_2.a_2 listener;
    private boolean searching;

    public VSearchView2(Context context) {
        this(context, null);
    }

    public VSearchView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSearchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        clearButton = new ImageView(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setVisibility(GONE);
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cancelButton = new TextView(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setPadding(24, 0, 0, 0);
        addView(cancelButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                if (listener != null) {
                    listener.e(s.toString());
                }
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                    || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            if (search && listener != null) {
                listener.b();
            }
            return search;
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (listener != null) {
                listener.a(hasFocus);
            }
        });
        editText.setOnClickListener(v -> {
            if (listener != null) {
                listener.c();
            }
        });
        clearButton.setOnClickListener(v -> {
            editText.setText("");
            if (listener != null) {
                listener.d();
            }
        });
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.f();
            }
        });
    }

    public void setSearchListener(b_2.a_2 listener) {
        this.listener = listener;
    }

    public String getSearchText() {
        return editText.getText().toString();
    }

    public void setSearchText(CharSequence text) {
        editText.setText(text);
        editText.setSelection(editText.length());
    }

    public void setSearchHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public EditText getSearchEditText() {
        return editText;
    }

    public boolean isSearching() {
        return searching;
    }

    /** enter search mode: the cancel button shows and the listener is told */
    public void j() {
        searching = true;
        cancelButton.setVisibility(VISIBLE);
        if (listener != null) {
            listener.g(true);
        }
    }

    /** start typing: focus the edit box and show the soft keyboard */
    public void h() {
        editText.requestFocus();
        InputMethodManager imm = getContext().getSystemService(InputMethodManager.class);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && listener != null && listener.h()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
