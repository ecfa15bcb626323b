// Stand-in for the maker's fast-scroller builder com.torviria.widget.scrollbar.g_2 (obfuscated; no registry serves
// it): d(insets), f(host), a() builds the f_2 scroller.
package com.torviria.widget.scrollbar;

import android.view.ViewGroup;

public class g_2 {
    private final ViewGroup view;
    private f_2.o_2 host;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public g_2(ViewGroup view) {
        this.view = view;
    }

    /** insets of the track */
    public g_2 d(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }

    /** the scrolled host */
    public g_2 f(f_2.o_2 host) {
        this.host = host;
        return this;
    }

    /** build */
    public f_2 a() {
        if (host == null) {
            throw new IllegalStateException("no scroll host");
        }
        return new f_2(view, host, left, top, right, bottom);
    }
}
