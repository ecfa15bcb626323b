// Stand-in for the maker's data-collection SDK (com.vivo.analysis.VivoCollectData): no collection server here,
// so collection is switched on for every event and the records are written to android.util.Log.
package com.vivo.analysis;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class VivoCollectData {
    private final Context context;

    public VivoCollectData(Context context) {
        this.context = context;
    }

    public boolean getControlInfo(String eventId) {
        return true;
    }

    public void writeData(String eventId, String label, long startTime, long endTime, int duration, int launch,
            Map<String, String> data) {
        Log.d("VivoCollectData", eventId + "/" + label + " " + startTime + "-" + endTime + " " + duration + " "
                + launch + " " + data);
    }
}
