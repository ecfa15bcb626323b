package contract;

import com.mobile.iroaming.widget.LoadingType;

/**
 * A screen that shows and hides a loader of a given kind.
 */
public interface LoadingView {
    void showLoading(String message, LoadingType loadingType);

    void hideLoading(LoadingType loadingType);
}
