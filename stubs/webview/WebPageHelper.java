// Stand-in for the union (game-pay) SDK's web page opener (webview.WebPageHelper): opens the page in
// the device's browser.
package webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class WebPageHelper {
    private WebPageHelper() {
    }

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
