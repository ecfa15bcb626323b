// Stand-in for the phone maker's hidden framework class com.android.internal.telephony.VivoTelephonyApiParams: a
// named request (API tag and its arguments) to the vendor telephony call ITelephony.vivoTelephonyApi, which answers
// with the same type.
package com.android.internal.telephony;

import java.util.HashMap;

public class VivoTelephonyApiParams {
    private final String apiTag;
    private final HashMap<String, Object> values = new HashMap<>();

    public VivoTelephonyApiParams(String apiTag) {
        this.apiTag = apiTag;
    }

    public String getApiTag() {
        return apiTag;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public HashMap<String, Object> getParamValues() {
        return values;
    }

    @Override
    public String toString() {
        return "VivoTelephonyApiParams{" + apiTag + ", " + values + "}";
    }
}
