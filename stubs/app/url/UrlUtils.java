// Stand-in for the union (game-pay) SDK's URL helper (app.url.UrlUtils): appends the params as a query.
package app.url;

import android.net.Uri;

import java.util.Map;

public final class UrlUtils {
    private UrlUtils() {
    }

    public static String buildUrl(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
