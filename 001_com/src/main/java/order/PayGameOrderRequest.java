package order;

/**
 * Request for the pay-game order lookup: the app whose order is asked for.
 */
public class PayGameOrderRequest {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
