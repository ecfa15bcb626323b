/*
 * Recursively converts a map into an org.json JSONObject, turning nested maps into objects, lists
 * into arrays of objects, and every other value into its string form.
 */
package app.util;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static JSONObject mapToJson(Map<String, ? extends Object> map) {
        if (map == null) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        for (String key : map.keySet()) {
            // Null or empty keys are dropped.
            if (!TextUtils.isEmpty(key)) {
                Object value = map.get(key);
                if (value instanceof Map) {
                    JSONObject mapToJson = mapToJson((Map) value);
                    try {
                        jSONObject.put(key, mapToJson);
                    } catch (JSONException unused) {
                    }
                } else if (value instanceof List) {
                    JSONArray jSONArray = new JSONArray();
                    // List elements are cast to Map, and the key is only set once an element has
                    // been added, so an empty list leaves the key out.
                    for (Map map2 : (List<Map>) value) {
                        jSONArray.put(mapToJson(map2));
                        try {
                            jSONObject.put(key, jSONArray);
                        } catch (JSONException unused2) {
                        }
                    }
                } else {
                    try {
                        // Null values become "" and numbers or booleans become strings, so 5 is
                        // written as "5".
                        jSONObject.put(key, value == null ? "" : value.toString());
                    } catch (JSONException unused3) {
                    }
                }
            }
        }
        return jSONObject;
    }
}
