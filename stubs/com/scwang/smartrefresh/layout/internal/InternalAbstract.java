// Stand-in for the pull-to-refresh library's component base (com.scwang.smartrefresh.layout.internal.InternalAbstract):
// a RelativeLayout that is a header or footer; x is its content view. Callbacks under the library's obfuscated names.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class InternalAbstract extends RelativeLayout implements h {
    /** the component's content view */
    protected View x;

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        x = this;
    }

    @Override
    public void a(j layout, int height, int maxDragHeight) {
    }

    @Override
    public void b(j layout, int height, int maxDragHeight) {
    }

    @Override
    public int a(j layout, boolean success) {
        return 0;
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void a(j layout, RefreshState oldState, RefreshState newState) {
    }

    /** setNoMoreData for footers; headers have none */
    public boolean a(boolean noMoreData) {
        return false;
    }
}
