// Stand-in for the maker's search edit box com.torviria.widget.search.VSearchEditText (no registry serves it): an
// EditText that tells any number of listeners when its window gains or loses focus (the search bar shows the soft
// keyboard only once the window has focus).
package com.torviria.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class VSearchEditText extends EditText {
    private final List<View.OnFocusChangeListener> focusChangeListeners = new ArrayList<>();

    public VSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addFocusChangeListener(View.OnFocusChangeListener listener) {
        if (listener != null && !focusChangeListeners.contains(listener)) {
            focusChangeListeners.add(listener);
        }
    }

    public void removeFocusChangeListener(View.OnFocusChangeListener listener) {
        focusChangeListeners.remove(listener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        for (View.OnFocusChangeListener listener : new ArrayList<>(focusChangeListeners)) {
            listener.onFocusChange(this, hasWindowFocus);
        }
    }
}
