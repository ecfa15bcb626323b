package com.mobile.iroaming.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.ic.VLog;

import java.io.Serializable;
import java.util.List;

public class PlmnInfo implements Serializable {

    private static final String TAG = "PlmnInfo";

    // RPLMN
    @SerializedName("rplmn")
    private String mRplmn;

    // HPLMN
    @SerializedName("hplmns")
    private List<String> mHplmns;

    // OPLMN
    @SerializedName("oplmns")
    private List<String> mOplmns;

    /**
     * Joins the non-empty entries with commas. A null list, an empty list or an empty first entry
     * yields "". Example: ["a", "", "b"] gives "a,b", while ["", "b"] gives "".
     */
    private static String transferListToString(List<String> infolist) {
        StringBuilder stringBuilder = null;
        try {
            if (infolist != null && !infolist.isEmpty() && !TextUtils.isEmpty(infolist.get(0))) {
                stringBuilder = new StringBuilder(infolist.get(0));
                // The first element is already in the builder, append the remaining non-empty ones
                for (int i = 1; i < infolist.size(); i++) {
                    if (!TextUtils.isEmpty(infolist.get(i))) {
                        stringBuilder.append(",").append(infolist.get(i));
                    }
                }
            }

            return stringBuilder != null ? stringBuilder.toString() : "";
        } catch (Exception e) {
            VLog.e(TAG, "transferListToString Exception: ", e);
            return "";
        }
    }

    public List<String> getHplmns() {
        return mHplmns;
    }

    public List<String> getOplmns() {
        return mOplmns;
    }

    public String getRplmn() {
        return mRplmn;
    }

    public void setHplmns(List<String> hplmns) {
        mHplmns = hplmns;
    }

    public void setOplmns(List<String> oplmns) {
        mOplmns = oplmns;
    }

    public void setRplmn(String rplmn) {
        mRplmn = rplmn;
    }

    /**
     * Keys are upper case and each list becomes one comma string, so this text does not match the
     * Gson form of the object. A null mRplmn shows as "null" inside the quotes.
     */
    @Override
    public String toString() {
        try {
            String jsonStr = "{\"RPLMN\":\"" + mRplmn + "\"," +
                    "\"HPLMN\":\"" + transferListToString(mHplmns) + "\"," +
                    "\"OPLMN\":\"" + transferListToString(mOplmns) + "\"}";
            return jsonStr;
        } catch (Exception e) {
            VLog.e(TAG, "toString Exception: ", e);
            return "";
        }
    }
}
