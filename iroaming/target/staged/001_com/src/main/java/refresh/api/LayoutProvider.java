package refresh.api;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Gives header and footer creators the main layout and its starting offset.
 */
public interface LayoutProvider {
    /**
     * 获取Refresh主布局
     */
    @NonNull
    ViewGroup getLayout();

    /**
     * 获取起始偏移量
     */
    int getSpinner();
}
