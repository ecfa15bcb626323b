/*
 * Methods come in load and request pairs, covering everything or a single home section. Several
 * are keyed by a PLMN string. destroy ends the presenter.
 */
package contract;

/**
 * What the home tab asks of its presenter.
 */
public interface HomePresenter {
    void loadAll();

    void requestAll();

    void requestHotLocations();

    void loadRecommendCombos();

    void requestRecommendCombos(String plmnStr, boolean isOffSiteMode);

    void loadValidOrder(String plmnStr);

    void requestOrderList(String plmnStr);

    void syncVoiceSmsOrderUsage(String orderId);

    void destroy();
}
