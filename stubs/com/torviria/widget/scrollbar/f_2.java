// Stand-in for the maker's fast scroller com.torviria.widget.scrollbar.f_2 (obfuscated; no registry serves it): a
// thumb drawn in the host's overlay at the position given by the host (o_2: scroll range, extent, offset); dragging
// the thumb scrolls the host. Names as the callers use them: K hide, L(y) move the thumb, N(event) touch, T reset,
// i0 visible, k0 top/bottom insets, c0/l0 options; the same under the names of the other callers (j_2 host with
// readable names): A touch, E refresh, J auto-hide, O visible, Q insets, R draggable, x/y update, k thumb height.
package com.torviria.widget.scrollbar;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import ui.scrollbar.ItemFilter;

public class f_2 {
    /** the scrolled host */
    public interface o_2 {
        CharSequence a();

        int b();

        void c(int dx, int dy);

        void d(ItemFilter<MotionEvent> filter);

        int e();

        ViewGroupOverlay f();

        int g();

        void h(Runnable action);

        int i();

        int j();

        int k();

        void l(int offset);

        int m();
    }

    /** the scrolled host, with readable names */
    public interface j_2 {
        void scrollBy(int x, int y);

        void addOnScrollChangedListener(Runnable callback);

        void addOnTouchEventListener(ItemFilter<MotionEvent> callback);

        ViewGroupOverlay getOverlay();

        CharSequence getPopupText();

        int getVerticalScrollOffset();

        int getHorizontalScrollOffset();

        int getVerticalScrollRange();

        int getHorizontalScrollRange();

        int getVerticalScrollExtent();

        int getHorizontScrollExtent();

        int getItemCount();
    }

    private final ViewGroup view;
    private final o_2 host;
    private final GradientDrawable thumb = new GradientDrawable();
    private final int thumbWidth;
    private final int thumbHeight;
    private int insetTop;
    private int insetBottom;
    private boolean visible = true;
    private boolean dragging;
    private boolean draggable = true;
    private boolean autoHide = true;

    f_2(ViewGroup view, o_2 host, int left, int top, int right, int bottom) {
        this.view = view;
        this.host = host;
        this.insetTop = top;
        this.insetBottom = bottom;
        float d = view.getResources().getDisplayMetrics().density;
        thumbWidth = (int) (4 * d);
        thumbHeight = (int) (40 * d);
        thumb.setColor(Color.argb(0x66, 0, 0, 0));
        thumb.setCornerRadius(thumbWidth / 2f);
        host.f().add(thumb);
        K();
    }

    private int trackLength() {
        return Math.max(0, view.getHeight() - insetTop - insetBottom - thumbHeight);
    }

    /** update the thumb from the host's scroll position */
    public void L(float ignored) {
        int range = host.k() - host.b();
        float fraction = range <= 0 ? 0f : Math.min(1f, Math.max(0f, host.g() / (float) range));
        int top = insetTop + (int) (trackLength() * fraction);
        int right = view.getWidth();
        thumb.setBounds(right - thumbWidth, top, right, top + thumbHeight);
        thumb.setVisible(visible && range > 0, false);
        view.invalidate();
    }

    /** hide the thumb */
    public void K() {
        thumb.setBounds(0, 0, 0, 0);
        view.invalidate();
    }

    /** reset after the content changed */
    public void T() {
        dragging = false;
        L(0f);
    }

    /** touch on the host: a drag on the thumb scrolls the host */
    public boolean N(MotionEvent event) {
        if (!visible || !draggable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = thumb.getBounds().contains((int) event.getX(), (int) event.getY());
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging && trackLength() > 0) {
                    float fraction = Math.min(1f, Math.max(0f, (event.getY() - insetTop - thumbHeight / 2f) / trackLength()));
                    int range = host.k() - host.b();
                    host.l((int) (range * fraction));
                    L(0f);
                }
                return dragging;
            default:
                boolean was = dragging;
                dragging = false;
                return was;
        }
    }

    /** auto-hide */
    public void c0(boolean autoHide) {
        this.autoHide = autoHide;
    }

    /** visible */
    public void i0(boolean visible) {
        this.visible = visible;
        if (visible) {
            L(0f);
        } else {
            K();
        }
    }

    /** top and bottom insets of the track */
    public void k0(int top, int bottom) {
        insetTop = top;
        insetBottom = bottom;
        L(0f);
    }

    /** draggable */
    public void l0(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean A(MotionEvent event) {
        return N(event);
    }

    public void E() {
        T();
    }

    public void J(boolean autoHide) {
        c0(autoHide);
    }

    public void O(boolean visible) {
        i0(visible);
    }

    public void Q(int top, int bottom) {
        k0(top, bottom);
    }

    public void R(boolean draggable) {
        l0(draggable);
    }

    /** the host scrolled */
    public void x() {
        L(0f);
    }

    public void y(float fraction) {
        L(fraction);
    }

    /** thumb height */
    public int k() {
        return thumbHeight;
    }
}
