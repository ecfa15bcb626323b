// Stand-in for the system intent-donation SDK's request header (the device's intent service is
// not available here); builds the header as JSON.
package donatedata;

import org.json.JSONException;
import org.json.JSONObject;

public class DonateHeader {
    private final String businessId;
    private String appVersion;
    private String osVersion;

    public DonateHeader(String businessId) {
        this.businessId = businessId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public JSONObject build() {
        JSONObject json = new JSONObject();
        try {
            json.put("businessId", businessId);
            json.put("appVersion", appVersion);
            json.put("osVersion", osVersion);
        } catch (JSONException e) {
            android.util.Log.e("DonateHeader", "build error", e);
        }
        return json;
    }
}
