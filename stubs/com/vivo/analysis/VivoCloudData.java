// Stand-in for the maker's log-upload SDK (com.vivo.analysis.VivoCloudData): no upload server here, so the
// records are written to android.util.Log and not sent.
package com.vivo.analysis;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;

public class VivoCloudData {
    private static VivoCloudData sInstance;
    private final Context context;

    private VivoCloudData(Context context) {
        this.context = context;
    }

    public static synchronized VivoCloudData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VivoCloudData(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** Coarse location of the device (the country of the current locale). */
    public String getLocation() {
        return java.util.Locale.getDefault().getCountry();
    }

    public static String initOneData(String env, JSONObject data, String hash, String filePath) {
        JSONObject one = new JSONObject();
        try {
            one.put("env", env);
            one.put("dt", data);
            one.put("hash", hash);
            one.put("file", filePath);
        } catch (Exception e) {
            Log.w("VivoCloudData", "initOneData " + e);
        }
        return one.toString();
    }

    public void sendData(int moduleId, ArrayList<String> data) {
        Log.i("VivoCloudData", "module " + moduleId + ": not uploaded (no server) " + data);
    }
}
