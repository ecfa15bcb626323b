/*
 * Extends the base search view in two ways. The back key skips the base view's key handling. A
 * caller can also shift the view below the status bar by adding the status bar height, looked up
 * once at construction, to its top margin. A view built without a context or attributes keeps a
 * height of 0, so that call moves it nothing.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.torviria.widget.search.VSearchView2;

import app.util.StatusBarUtil;

/**
 * 基础搜索控件扩展类
 *
 */
public class IroamingSearchView extends VSearchView2 {
    private int statusBarHeight;

    public IroamingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }
        statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false without calling super reports the back key as unhandled here, so the
        // search view's own handling never sees it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 应用顶部外边距，系统状态栏高度
     */
    public void applyTopMargin() {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin + statusBarHeight,
                marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
    }
}
