// Stand-in for the ROM's search bar (com.vivo.common.animation.SearchView): a rounded box with a find icon, a text
// field, a clear icon and a button, reporting text changes to its listener and driving a SearchControl.
package com.vivo.common.animation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public interface SearchLinstener {
        void processSearch(String text);
    }

    public interface IScrollLock {
        void lockScroll(boolean lock);
    }

    private final SearchControl searchControl = new SearchControl();
    private final LinearLayout content;
    private final ImageView findIcon;
    private final EditText edit;
    private final ImageView clearIcon;
    private final Button button;
    private final View divider;
    private SearchLinstener searchLinstener;
    private IScrollLock scrollLock;
    private OnClickListener buttonListener;
    private boolean innerButtonClickProcess = true;
    private int animatorDuration = 300;

    public SearchView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        findIcon = new ImageView(context);
        edit = new EditText(context);
        edit.setSingleLine(true);
        edit.setBackground(null);
        clearIcon = new ImageView(context);
        clearIcon.setVisibility(GONE);
        content.addView(findIcon);
        content.addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        content.addView(clearIcon);
        button = new Button(context);
        row.addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(button);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        divider = new View(context);
        divider.setVisibility(GONE);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearIcon.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (searchLinstener != null) {
                    searchLinstener.processSearch(s.toString());
                }
            }
        });
        edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                searchControl.switchToSearch();
            }
        });
        clearIcon.setOnClickListener(v -> edit.setText(""));
        button.setOnClickListener(v -> {
            if (innerButtonClickProcess) {
                edit.setText("");
                edit.clearFocus();
                searchControl.switchToNormal();
            }
            if (buttonListener != null) {
                buttonListener.onClick(v);
            }
        });
    }

    public SearchControl getSearchControl() {
        return searchControl;
    }

    public String getSearchText() {
        return edit.getText().toString();
    }

    public void setQuery(String text) {
        edit.setText(text);
    }

    public void setQuery(CharSequence text) {
        edit.setText(text);
    }

    public void setSearchHint(CharSequence hint) {
        edit.setHint(hint);
    }

    public void setSearchHintTextColor(int color) {
        edit.setHintTextColor(color);
    }

    public void setTextColor(int color) {
        edit.setTextColor(color);
    }

    public void setSoftInputType(int inputType) {
        edit.setInputType(inputType);
    }

    public void setFindMarkImage(Drawable drawable) {
        findIcon.setImageDrawable(drawable);
    }

    public void setClearMarkImage(Drawable drawable) {
        clearIcon.setImageDrawable(drawable);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setButtonTextColor(int color) {
        button.setTextColor(color);
    }

    public void setButtonTextColor(ColorStateList colors) {
        button.setTextColor(colors);
    }

    public void setButtonBackground(Drawable background) {
        button.setBackground(background);
    }

    public void setOnButtonClickLinster(OnClickListener listener) {
        this.buttonListener = listener;
    }

    public void setEnableInnerButtonClickProcess(boolean enable) {
        this.innerButtonClickProcess = enable;
    }

    public void setSearchContentBackground(Drawable drawable) {
        content.setBackground(drawable);
    }

    public void setSearchResoultBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setDisableShadow(Drawable drawable) {
        divider.setBackground(drawable);
    }

    public void setDisableShadowProgess(float progress) {
        divider.setAlpha(progress);
    }

    public void showDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
    }

    public void setAnimatorDuration(int duration) {
        this.animatorDuration = duration;
    }

    public void setScrollLockImp(IScrollLock lock) {
        this.scrollLock = lock;
    }

    public void setSearchLinstener(SearchLinstener listener) {
        this.searchLinstener = listener;
    }

    public void setSearchMarginLeft(int margin) {
        setPaddingRelative(margin, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
    }

    public void setSearchMarginRight(int margin) {
        setPaddingRelative(getPaddingStart(), getPaddingTop(), margin, getPaddingBottom());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        edit.setEnabled(enabled);
        button.setEnabled(enabled);
    }
}
