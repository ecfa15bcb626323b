/*
 * Wraps an f_2 scrollbar built for a ViewGroup: createScrollbar configures it through g_2 and
 * gives it a ScrollHostAdapter for the host's scroll values, and each public method forwards to
 * it. If creation fails, the scrollbar is null; every forwarding method then does nothing, and
 * onTouchEvent returns false.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.scrollbar.f_2;

import ui.scrollbar.ItemFilter;

public class ScrollbarViewHolder extends ScrollbarHolder{
    /**
     * Typed copy of the inherited scrollbar; it stays null when creation failed.
     */
    private f_2 scrollbar2 = null;

    public ScrollbarViewHolder(ViewGroup viewGroup){
        // The superclass constructor calls createScrollbar before this class's field initializers
        // run, so that method must not read scrollbar2; the field is assigned here afterwards.
        super(viewGroup);
        try{
            scrollbar2 = (com.torviria.widget.scrollbar.f_2) this.scrollbar;
        }catch (Throwable t){
        }
    }

    @Override
    public Object getScrollbar() {
        return scrollbar2;
    }

    @Override
    protected Object createScrollbar(ViewGroup viewGroup) {
        // Any Throwable while building or configuring returns null instead of propagating.
        try{
            f_2 scrollbar = new com.torviria.widget.scrollbar.g_2(viewGroup)
                    .d(0, 0, 0, 0)
                    .f(new ScrollbarViewHolder.ScrollHostAdapter(viewGroup)).a();
            scrollbar.c0(false);
            scrollbar.i0(true);
            scrollbar.l0(false);
            return scrollbar;
        }catch (Throwable t){
            return null;
        }
    }

    @Override
    public void hide() {
        if(scrollbar2 != null){
            scrollbar2.K();
        }
    }

    @Override
    public void setPosition(float Y) {
        if(scrollbar2 != null){
            scrollbar2.L(Y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(scrollbar2 != null){
            // The scrollbar's result decides whether the event counts as consumed.
            return scrollbar2.N(event);
        }
        return false;
    }

    @Override
    public void reset() {
        if(scrollbar2 != null){
            scrollbar2.T();
        }
    }

    @Override
    public void setOffsets(int left, int top, int right, int bottom) {
        if(scrollbar2 != null){
            // Only top and bottom reach the scrollbar; left and right are ignored.
            scrollbar2.k0(top, bottom);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if(scrollbar2 != null){
            scrollbar2.i0(visible);
        }
    }

    /**
     * Bridges a host ViewGroup to f_2.o_2: offsets, extents and ranges come from VCustomScrollView
     * getters when the host is one and are 0 otherwise, while scrolling and the overlay use the
     * plain ViewGroup.
     */
    private static class ScrollHostAdapter implements f_2.o_2 {
        private final ViewGroup host;

        ScrollHostAdapter(ViewGroup host) {
            this.host = host;
        }

        public int j() {
           if(host instanceof VCustomScrollView){
               return ((VCustomScrollView)host).getHorizontalScrollOExtent();
           }
           return 0;
        }

        public int m() {
            if(host instanceof VCustomScrollView){
                return ((VCustomScrollView)host).getHorizontalScrollRange();
            }
            return 0;
        }

        /**
         * Fixed answers: i gives -1, a gives null, and d and h ignore their arguments.
         */
        public int i() {
            return -1;
        }

        public void d(ItemFilter<MotionEvent> filter) {
        }

        public void h(Runnable action) {
        }

        public ViewGroupOverlay f() {
            return this.host.getOverlay();
        }

        public void c(int dx, int dy) {
            this.host.scrollBy(dx, dy);
        }

        public void l(int offset) {
            if(host instanceof VCustomScrollView){
                ((VCustomScrollView)host).b(offset);
            }
        }

        public int k() {
            if(host instanceof VCustomScrollView){
                return ((VCustomScrollView)host).getVerticalScrollRange();
            }
            return 0;
        }

        public int b() {
            if(host instanceof VCustomScrollView){
                return ((VCustomScrollView)host).getVerticalScrollExtent();
            }
            return 0;
        }

        public int g() {
            if(host instanceof VCustomScrollView){
                return ((VCustomScrollView)host).getVerticalScrollOffset();
            }
            return 0;
        }

        public int e() {
            if(host instanceof VCustomScrollView){
                return ((VCustomScrollView)host).getHorizontalScrollOffset();
            }
            return 0;
        }

        public CharSequence a() {
            return null;
        }
    }
}
