// Stand-in for the union (game-pay) SDK's event reporter (report.ReportUtils2): no report server here,
// events are written to android.util.Log.
package report;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class ReportUtils2 {
    private static final String TAG = "ReportUtils2";

    private ReportUtils2() {
    }

    public static void reportEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void reportStatus(Context context, String eventId, String status) {
        Log.d(TAG, "event " + eventId + " status " + status);
    }

    public static void report(Map<String, String> params, Context context, int appType, String packageName,
            String nickname, String token) {
        Log.d(TAG, "report " + params + " pkg=" + packageName + " appType=" + appType);
    }
}
