// Stand-in for the system intent-donation SDK's time range of a donated intent; builds it as JSON.
package donatedata;

import org.json.JSONException;
import org.json.JSONObject;

public class DonateTimeRange {
    private int periodType;
    private long startTime;
    private long endTime;
    private int unit;

    public int getPeriodType() {
        return periodType;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public JSONObject build() {
        JSONObject json = new JSONObject();
        try {
            json.put("periodType", periodType);
            json.put("startTime", startTime);
            json.put("endTime", endTime);
            json.put("unit", unit);
        } catch (JSONException e) {
            android.util.Log.e("DonateTimeRange", "build error", e);
        }
        return json;
    }
}
