/*
 * A search row inflated from a layout, with a title label, a text field and a commit label. Edits,
 * the keyboard's search action and taps on the commit label are each reported to a single
 * OnSearchListener. The listener is read at each event, so it can be set or replaced after
 * construction, and events are dropped while it is null. The title label becomes visible only once
 * a setTitle overload is called.
 */
package com.mobile.iroaming.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.ClearEditText;

public class SearchBar extends LinearLayout {
    private TextView titleText;
    private TextView commitText;
    private ClearEditText searchEdit;

    private OnSearchListener onSearchListener;

    public SearchBar(Context context) {
        super(context);
        init();
    }


    public SearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Both constructors run this. The layout must be inflated into this view before the
     * findViewById lookups, which search only this view's children.
     */
    private void init() {
        View.inflate(getContext(), R.layout.layout_search, this);
        titleText = findViewById(R.id.tv_start);
        commitText = findViewById(R.id.tv_commit);
        searchEdit = findViewById(R.id.et_input_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every character change, including text set from code, and passes the
                // live text untrimmed.
                if (onSearchListener != null) {
                    onSearchListener.onTextChange(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; done, next and other actions are ignored.
                // The text is trimmed, so "  tokyo " is reported as "tokyo" and blank input
                // arrives as an empty string.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (onSearchListener != null) {
                        String key = v.getText().toString().trim();
                        onSearchListener.onSoftKeySearch(key);
                    }
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // for it still runs.
                return false;
            }
        });

        commitText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The commit label reports a cancel; what cancelling does, such as clearing the
                // field, is left to the listener.
                if (onSearchListener != null) {
                    onSearchListener.onCancel();
                }
            }
        });
    }


    public void setTitle(@NonNull String txt) {
        titleText.setText(txt);
        titleText.setVisibility(VISIBLE);
    }


    public void setTitle(@StringRes int txt) {
        titleText.setText(txt);
        titleText.setVisibility(VISIBLE);
    }


    public void setCommitText(@NonNull String txt) {
        commitText.setText(txt);
    }


    public void setCommitText(@StringRes int txt) {
        commitText.setText(txt);
    }


    /**
     * Disabling also removes focusability in both touch and non-touch modes, so the field cannot
     * take focus; passing true restores all three settings.
     */
    public void enableEdit(boolean enable) {
        searchEdit.setEnabled(enable);
        searchEdit.setFocusable(enable);
        searchEdit.setFocusableInTouchMode(enable);
    }


    public void setOnSearchListener(OnSearchListener l) {
        this.onSearchListener = l;
    }


    /**
     * Callbacks for the three events wired in init: text changes, the keyboard's search action
     * with trimmed text, and taps on the commit label.
     */
    public interface OnSearchListener {
        void onTextChange(CharSequence text);

        void onSoftKeySearch(CharSequence key);

        void onCancel();
    }
}
