// Stand-in for the phone maker's hidden framework class android.telephony.FtTelephonyApiParams:
// the named request (API tag plus key/value arguments) sent to FtTelephony.commonApi, which also
// carries the answer back.
package android.telephony;

import java.util.LinkedHashMap;
import java.util.Map;

public class FtTelephonyApiParams {

    private final String apiTag;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public FtTelephonyApiParams(String apiTag) {
        this.apiTag = apiTag;
    }

    public String getApiTag() {
        return apiTag;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object getAsObject(String key) {
        return values.get(key);
    }

    public String getAsString(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public String toString() {
        return "FtTelephonyApiParams{" + apiTag + ", " + values + "}";
    }
}
