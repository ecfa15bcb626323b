package app.base2;

import com.mobile.iroaming.widget.LoadingType;

/**
 * Callbacks a presenter reaches through getView(), which may return null.
 */
public interface BaseView {
    void showLoading(LoadingType loadingType);

    void hideLoading();

    void showError(String msg, LoadingType loadingType);
}
