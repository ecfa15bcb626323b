// Stand-in for the system intent-donation SDK's item of a donated intent; builds it as JSON.
package donatedata;

import org.json.JSONException;
import org.json.JSONObject;

public class DonateItem {
    private String orderId;
    private String comboName;
    private int count;
    private JSONObject content;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public JSONObject getContent() {
        return content;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    public JSONObject build() {
        JSONObject json = new JSONObject();
        try {
            json.put("key", orderId);
            json.put("name", comboName);
            json.put("count", count);
            json.put("content", content);
        } catch (JSONException e) {
            android.util.Log.e("DonateItem", "build error", e);
        }
        return json;
    }
}
