// Stand-in for the maker's tab bar com.torviria.widget.tabs.internal.VTabLayoutInternal (obfuscated build of a
// tab layout; no registry serves it): a horizontal row of text tabs with a selection indicator line.
// Obfuscated names as the callers use them: p_2 = tab (i() position), n_2 = selection listener
// (b selected, c unselected, a reselected), I3/J3 addTab, a4 set tab text, l1 remove all tabs,
// a0 / n1 add / remove listener, E1 text colours, w0 colour state list, Q3 indicator position.
package com.torviria.widget.tabs.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VTabLayoutInternal extends LinearLayout {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    /** one tab */
    public static class p_2 {
        final VTabLayoutInternal parent;
        final TextView view;
        int position;
        Object tag;

        p_2(VTabLayoutInternal parent, TextView view) {
            this.parent = parent;
            this.view = view;
        }

        /** getPosition */
        public int i() {
            return position;
        }

        public CharSequence getText() {
            return view.getText();
        }

        public p_2 setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public View getView() {
            return view;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public void select() {
            parent.selectTab(this, true);
        }
    }

    /** selection listener: a reselected, b selected, c unselected */
    public interface n_2 {
        void a(p_2 tab);

        void b(p_2 tab);

        void c(p_2 tab);
    }

    private final List<p_2> tabs = new ArrayList<>();
    private final List<n_2> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private p_2 selected;
    private ColorStateList tabTextColors;
    private float tabTextSize = 16f;
    private int indicatorHeight;
    private int indicatorOffsetY;
    private int tabMode = MODE_FIXED;
    private int tabPaddingStart;
    private int tabPaddingTop;
    private int tabPaddingEnd;
    private int tabPaddingBottom;
    private float indicatorPosition = -1f;
    private boolean blurEnable;

    public VTabLayoutInternal(Context context) {
        this(context, null);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(0xFF456FFF);
        tabTextColors = w0(0xFF999999, 0xFF000000);
        tabPaddingStart = tabPaddingEnd = (int) (12 * getResources().getDisplayMetrics().density);
        tabPaddingTop = tabPaddingBottom = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /** createColorStateList(normal, selected) */
    public static ColorStateList w0(int normalColor, int selectedColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor});
    }

    /** newTab + addTab with the text; selects it if it is the first tab */
    public p_2 I3(CharSequence text) {
        return J3(text, tabs.isEmpty());
    }

    /** addTab(text, setSelected) */
    public p_2 J3(CharSequence text, boolean setSelected) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
        tv.setTextColor(tabTextColors);
        tv.setPadding(tabPaddingStart, tabPaddingTop, tabPaddingEnd, tabPaddingBottom);
        final p_2 tab = new p_2(this, tv);
        tab.position = tabs.size();
        tabs.add(tab);
        LayoutParams lp = tabMode == MODE_FIXED
                ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(tv, lp);
        tv.setOnClickListener(v -> selectTab(tab, true));
        if (setSelected || selected == null) {
            selectTab(tab, false);
        }
        return tab;
    }

    /** setTabText(tab, text) */
    public void a4(p_2 tab, CharSequence text) {
        if (tab != null) {
            tab.setText(text);
        }
    }

    /** removeAllTabs */
    public void l1() {
        tabs.clear();
        removeAllViews();
        selected = null;
    }

    /** addOnTabSelectedListener */
    public void a0(n_2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** removeOnTabSelectedListener */
    public void n1(n_2 listener) {
        listeners.remove(listener);
    }

    /** text colours (normal, selected) */
    public void E1(int normalColor, int selectedColor) {
        setTabItemColors(w0(normalColor, selectedColor));
    }

    public void setTabItemColors(ColorStateList colors) {
        tabTextColors = colors;
        for (p_2 tab : tabs) {
            tab.view.setTextColor(colors);
        }
    }

    /** indicator position (fraction of the tab row; negative = follow selection) */
    public void Q3(float position, boolean animate) {
        indicatorPosition = position;
        invalidate();
    }

    public int getTabCount() {
        return tabs.size();
    }

    public p_2 getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    public void setSelectTab(int index) {
        p_2 tab = getTabAt(index);
        if (tab != null) {
            selectTab(tab, false);
        }
    }

    void selectTab(p_2 tab, boolean notify) {
        p_2 old = selected;
        if (old == tab) {
            if (notify) {
                for (n_2 l : new ArrayList<>(listeners)) {
                    l.a(tab);
                }
            }
            return;
        }
        selected = tab;
        for (p_2 t : tabs) {
            t.view.setSelected(t == tab);
        }
        indicatorPosition = -1f;
        invalidate();
        if (notify) {
            for (n_2 l : new ArrayList<>(listeners)) {
                if (old != null) {
                    l.c(old);
                }
                l.b(tab);
            }
        }
    }

    public void setTabMode(int mode) {
        tabMode = mode;
    }

    public void setTabTextSize(float size) {
        tabTextSize = size;
        for (p_2 tab : tabs) {
            tab.view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    private void applyPadding() {
        for (p_2 tab : tabs) {
            tab.view.setPadding(tabPaddingStart, tabPaddingTop, tabPaddingEnd, tabPaddingBottom);
        }
    }

    public void setTabPaddingTop(int padding) {
        tabPaddingTop = padding;
        applyPadding();
    }

    public void setTabPaddingBottom(int padding) {
        tabPaddingBottom = padding;
        applyPadding();
    }

    public void setTabPaddingStart(int padding) {
        tabPaddingStart = padding;
        applyPadding();
    }

    public void setTabPaddingEnd(int padding) {
        tabPaddingEnd = padding;
        applyPadding();
    }

    public void setIndicatorOffsetY(int offset) {
        indicatorOffsetY = offset;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setSelectedTabIndicatorColor(int color) {
        setIndicatorColor(color);
    }

    public void setBlurEnable(boolean enable) {
        blurEnable = enable;
    }

    public void setBackgroundColorResId(int colorResId) {
        setBackgroundColor(getContext().getColor(colorResId));
    }

    /** moves the indicator between tabs while a pager scrolls */
    public void setScrollPosition(int position, float offset, boolean updateSelected) {
        if (tabs.isEmpty()) {
            return;
        }
        indicatorPosition = (position + offset) / tabs.size();
        invalidate();
        if (updateSelected && offset == 0f) {
            setSelectTab(position);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tabs.isEmpty() || indicatorHeight <= 0) {
            return;
        }
        float left;
        float right;
        if (indicatorPosition >= 0f && tabMode == MODE_FIXED) {
            float w = getWidth() / (float) tabs.size();
            left = indicatorPosition * getWidth();
            right = left + w;
        } else if (selected != null) {
            left = selected.view.getLeft();
            right = selected.view.getRight();
        } else {
            return;
        }
        float inset = (right - left) / 3f;
        float bottom = getHeight() - indicatorOffsetY;
        canvas.drawRect(left + inset, bottom - indicatorHeight, right - inset, bottom, indicatorPaint);
    }
}
