// Stand-in for the pull-to-refresh library's component contract (refresh.RefreshComponent): a header or footer
// the refresh layout drives while it is pulled, released, refreshing and finished. Every callback has a default,
// so a plain wrapper of a view is a component.
package refresh;

import android.view.View;

import androidx.annotation.NonNull;

import refresh.api.LayoutProvider;
import refresh.api.RefreshLayout;

public interface RefreshComponent {
    @NonNull
    View getView();

    /** Laid out: the layout's kernel, the component height and the maximum drag height. */
    default void onInitialized(@NonNull RefreshLayout kernel, int height, int maxDragHeight) {
    }

    /** Pulled: dragging, percent of the component height, offset, height, maximum drag height. */
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    default void onReleased(@NonNull LayoutProvider refreshLayout, int height, int maxDragHeight) {
    }

    default void onStartAnimator(@NonNull LayoutProvider refreshLayout, int height, int maxDragHeight) {
    }

    /** Refresh / load finished; returns how long (ms) the component needs before it is hidden. */
    default int onFinish(@NonNull LayoutProvider refreshLayout, boolean success, boolean isDragToRefresh) {
        return 0;
    }

    default void setPrimaryColors(int... colors) {
    }

    default void setClassicsStyle(int classicsStyle) {
    }

    default void setEnableVibrate(boolean enable) {
    }
}
