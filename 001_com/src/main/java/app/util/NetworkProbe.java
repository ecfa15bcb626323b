package app.util;

import com.vivo.ic.VLog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures how fast a URL answers. probeQuality(url, timeoutSeconds, count, goodMillis) sends up to
 * count HEAD requests, each allowed timeoutSeconds: "unknown" when none answers, "good" when the
 * average answer time is at most goodMillis, else "bad". Blocks; call it off the main thread.
 */
public final class NetworkProbe {
    private static final String TAG = "NetworkProbe";

    private NetworkProbe() {
    }

    public static String probeQuality(String url, int timeoutSeconds, int count, int goodMillis) {
        long total = 0;
        int answered = 0;
        for (int i = 0; i < count; i++) {
            long start = System.currentTimeMillis();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("HEAD");
                connection.setConnectTimeout(timeoutSeconds * 1000);
                connection.setReadTimeout(timeoutSeconds * 1000);
                connection.setUseCaches(false);
                connection.getResponseCode();
                total += System.currentTimeMillis() - start;
                answered++;
            } catch (Exception e) {
                VLog.i(TAG, "probe " + i + " failed: " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        if (answered == 0) {
            return "unknown";
        }
        long average = total / answered;
        VLog.i(TAG, "probe average " + average + " ms over " + answered + " answers");
        return average <= goodMillis ? "good" : "bad";
    }
}
