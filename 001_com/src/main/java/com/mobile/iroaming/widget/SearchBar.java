/*
 * Search row that inflates its layout and forwards user actions on its input, commit view and
 * clear icon to one optional OnSearchListener. Each edit goes to onTextChanged2 and shows or hides
 * the clear icon. The keyboard search action sends the trimmed text to onSearch, and a tap on the
 * commit view calls onCommit. A tap on the clear icon empties the input, which in turn fires the
 * text watcher, and every callback checks the listener for null, so it may be set at any time or
 * left unset.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.iroaming.R;
import com.vivo.ic.VLog;

public class SearchBar extends LinearLayout {

    private EditText inputView;
    private TextView commitView;
    private ImageView clearView;

    /**
     * A single listener; setOnSearchListener replaces any earlier one, and passing null silences
     * every callback.
     */
    private OnSearchListener listener;

    public SearchBar(Context context) {
        this(context, null);
    }

    /**
     * Both constructors reach initView here. The setCommitText methods need the views that
     * initView looks up.
     */
    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_search, this);
        commitView = findViewById(R.id.tv_commit);
        clearView = findViewById(R.id.iv_clear);
        inputView = findViewById(R.id.et_input_search);
        // beforeTextChanged is left empty; only the during and after callbacks do work.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (listener != null) {
                    listener.onTextChanged2(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != clearView) {
                    // Example: after typing "a" the length is 1 and the icon shows; once the text
                    // is cleared the length is 0 and it hides.
                    if (s.length() > 0) {
                        clearView.setVisibility(VISIBLE);
                    } else {
                        clearView.setVisibility(GONE);
                    }
                }
            }
        });
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (listener != null) {
                        // Trimmed before passing on, so "  abc " reaches onSearch as "abc", and
                        // input of only spaces arrives as an empty string.
                        String s = textView.getText().toString().trim();
                        listener.onSearch(s);
                    }
                }
                // Returns false even for the search action, leaving the event unconsumed so the
                // editor's default handling still runs.
                return false;
            }
        });
        commitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommit();
                }
            }
        });
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != inputView) {
                    try {
                        // Clearing goes through the text watcher, so the listener gets
                        // onTextChanged2 and the icon hides; an exception is logged and not
                        // rethrown.
                        inputView.setText("");
                    } catch (Exception e) {
                        VLog.e("SearchBar", "clear text exception :" + e.getMessage());
                    }
                }

            }
        });
        // Asks for focus on the input as soon as the view is built.
        inputView.requestFocus();
    }

    public void setCommitText(String text) {
        commitView.setText(text);
    }

    public void setCommitText(int resId) {
        commitView.setText(resId);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    /**
     * onSearch receives the trimmed text, onTextChanged2 the raw text on each edit, and onCommit
     * carries no text.
     */
    public interface OnSearchListener {
        void onSearch(CharSequence content);

        void onCommit();

        void onTextChanged2(CharSequence s);
    }
}
