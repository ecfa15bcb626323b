// Stand-in for the pull-to-refresh library's component contract under its obfuscated name
// (com.scwang.smartrefresh.layout.a.h = RefreshInternal).
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface h {
    /** onStartAnimator(layout, height, maxDragHeight) */
    void a(j layout, int height, int maxDragHeight);

    /** onReleased(layout, height, maxDragHeight) */
    void b(j layout, int height, int maxDragHeight);

    /** onFinish(layout, success): time the component needs before it is hidden, ms */
    int a(j layout, boolean success);

    /** onMoving(isDragging, percent, offset, height, maxDragHeight) */
    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** onStateChanged(layout, oldState, newState) */
    void a(j layout, RefreshState oldState, RefreshState newState);
}
