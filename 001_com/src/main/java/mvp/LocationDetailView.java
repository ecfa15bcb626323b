/*
 * Gets a destination's name with its plans as an untyped List<Object>, or an error.
 */
package mvp;

import contract.LoadingView;

import java.util.List;

/**
 * Destination detail (LocationDetailPresenter).
 */
public interface LocationDetailView extends LoadingView {
    void showErrorView();

    void finishRefresh();

    void showLocationDetail(String locationName, List<Object> plans);
}
