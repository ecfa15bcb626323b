// Stand-in for the system intent-donation service client (the device's intent service is not
// available here): keeps the donated intents of this process, keyed by type, entity and item key,
// and lets them be deleted again.
package donateservice;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import app.donate.DonateRequest;
import app.donate.DonateStatus;
import donatetask.DonateTask;

public class DonateService {
    private static final String TAG = "DonateService";
    private static volatile DonateService instance;

    private final Map<String, DonateRequest> intents = new LinkedHashMap<>();

    private DonateService(Context context) {
    }

    public static DonateService getInstance(Context context) {
        if (instance == null) {
            synchronized (DonateService.class) {
                if (instance == null) {
                    instance = new DonateService(context);
                }
            }
        }
        return instance;
    }

    private static String keyOf(int type, String entityId, String itemKey) {
        return type + "|" + entityId + "|" + itemKey;
    }

    public DonateTask donateIntent(DonateRequest request, Bundle extras) {
        DonateTask task = new DonateTask();
        if (request == null || request.getIntentEntityId() == null) {
            task.setException(new IllegalArgumentException("request without intent entity"));
            return task;
        }
        JSONObject item = request.getItem();
        String itemKey = item != null ? item.optString("key") : "";
        synchronized (intents) {
            intents.put(keyOf(request.getType(), request.getIntentEntityId(), itemKey), request);
        }
        Log.i(TAG, "donateIntent: " + request);
        task.setResult(new DonateStatus(0));
        return task;
    }

    public int deleteIntent(int type, String entityId, String itemKey) {
        DonateRequest removed;
        synchronized (intents) {
            removed = intents.remove(keyOf(type, entityId, itemKey));
        }
        Log.i(TAG, "deleteIntent: " + entityId + ", " + itemKey + ", removed=" + (removed != null));
        return removed != null ? 1 : 0;
    }

    /** How many intents of the type are kept. */
    public int getDonatedCount(int type) {
        String prefix = type + "|";
        int count = 0;
        synchronized (intents) {
            for (String key : intents.keySet()) {
                if (key.startsWith(prefix)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Whether an intent of the type and entity is kept, whatever its item. */
    public boolean isDonated(int type, String entityId) {
        String prefix = type + "|" + entityId + "|";
        synchronized (intents) {
            for (String key : intents.keySet()) {
                if (key.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
