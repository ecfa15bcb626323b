package contract;

/**
 * Real-name check screen (RealNamePresenter).
 */
public interface RealNameView extends LoadingView {
    void showRealNameSuccess(String result);

    void showRealNameError(String msg);
}
