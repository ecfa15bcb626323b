/*
 * Abstract start-up steps the main screen's presenter must implement: the COS APK check and its
 * release, purchase configs, location and order loading, device registration and login. Subclasses
 * supply each step; this class only passes the view on to BasePresenter.
 */
package contract;

/**
 * What the main screen asks of its start-up presenter.
 */
public abstract class BaseAppPresenter<V> extends BasePresenter<V> {

    public BaseAppPresenter(V view) {
        super(view);
    }

    public abstract void checkCosApkUpdate();

    public abstract void releaseCosApkCheck();

    public abstract void loadNoBuyInternetConfig();

    public abstract void loadNoInternetPurchaseConfig();

    public abstract void loadAllLocationFromNet();

    public abstract void loadOrderListFromNet();

    public abstract void registerDevice();

    public abstract void userLogin();
}
