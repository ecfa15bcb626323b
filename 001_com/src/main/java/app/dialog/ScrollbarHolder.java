/*
 * Base for a scrollbar wrapper whose constructor stores the result of createScrollbar; create()
 * returns the ScrollbarViewHolder subclass. Each method here runs throw null, which throws
 * NullPointerException, so constructing this class directly fails unless a subclass overrides
 * createScrollbar.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.ViewGroup;

public class ScrollbarHolder {
    public Object scrollbar = null;

    public ScrollbarHolder(ViewGroup viewGroup){
        this.scrollbar = createScrollbar(viewGroup);
    }

    public static ScrollbarHolder create(ViewGroup viewGroup){
        return new ScrollbarViewHolder(viewGroup);
    }

    public Object getScrollbar(){
        throw null;
    }

    protected Object createScrollbar(ViewGroup viewGroup){
        throw null;
    }

    public void hide(){
        throw null;
    }

    public void setPosition(float Y){
        throw null;
    }

    public boolean onTouchEvent(MotionEvent event){
        throw null;
    }

    public void reset(){
        throw null;
    }

    public void setOffsets(int left, int top, int right, int bottom){
        throw null;
    }

    public void setVisible(boolean visible){
        throw null;
    }
}
