/*
 * The view tells the screen about a needed COS update, device registration, login outcome and
 * request errors.
 */
package contract;

/**
 * Main screen callbacks of AppPresenter.
 */
public interface AppView {
    void onCosApkUpdateRequired();

    void onDeviceRegistered(String deviceNum);

    void onLoginResult(boolean isSuccess);

    void onRequestError(String message, Throwable throwable);
}
