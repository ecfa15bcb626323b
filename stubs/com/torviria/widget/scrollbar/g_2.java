// Stand-in for the maker's fast-scroller builder com.torviria.widget.scrollbar.g_2 (obfuscated; no registry serves
// it): d(insets), f(host) or e(host with readable names), a() builds the f_2 scroller.
package com.torviria.widget.scrollbar;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import ui.scrollbar.ItemFilter;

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

    /** the scrolled host, with readable names */
    public g_2 e(final f_2.j_2 h) {
        return f(new f_2.o_2() {
            public CharSequence a() {
                return h.getPopupText();
            }

            public int b() {
                return h.getVerticalScrollExtent();
            }

            public void c(int dx, int dy) {
                h.scrollBy(dx, dy);
            }

            public void d(ItemFilter<MotionEvent> filter) {
                h.addOnTouchEventListener(filter);
            }

            public int e() {
                return h.getHorizontalScrollOffset();
            }

            public ViewGroupOverlay f() {
                return h.getOverlay();
            }

            public int g() {
                return h.getVerticalScrollOffset();
            }

            public void h(Runnable action) {
                h.addOnScrollChangedListener(action);
            }

            public int i() {
                return h.getItemCount();
            }

            public int j() {
                return h.getHorizontScrollExtent();
            }

            public int k() {
                return h.getVerticalScrollRange();
            }

            public void l(int offset) {
                h.scrollBy(0, offset - h.getVerticalScrollOffset());
            }

            public int m() {
                return h.getHorizontalScrollRange();
            }
        });
    }

    /** build */
    public f_2 a() {
        if (host == null) {
            throw new IllegalStateException("no scroll host");
        }
        return new f_2(view, host, left, top, right, bottom);
    }
}
