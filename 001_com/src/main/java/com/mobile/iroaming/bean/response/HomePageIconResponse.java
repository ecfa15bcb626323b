/*
 * Gson-mapped reply for home page icons: a status code, a message, and a map from string keys to
 * lists of HomePageIconBean, with success() treating code 0 as success.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomePageIconResponse extends BaseResponse {
    @SerializedName(value = "code")
    private int mCode;

    @SerializedName(value = "msg")
    private String mMsg;

    @SerializedName(value = "data")
    private Map<String, List<HomePageIconBean>> mData;

    public Map<String, List<HomePageIconBean>> getData() {
        return mData;
    }


    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public void setData(Map<String, List<HomePageIconBean>> data) {
        this.mData = data;
    }

    /**
     * Gives a fresh empty list only when the whole map is null; for a key missing from a present
     * map, Map.get returns null, so callers must still check for null.
     */
    public List<HomePageIconBean> getInfoList(String key) {
        return mData == null ? new ArrayList<HomePageIconBean>() : mData.get(key);
    }

    @Override
    public boolean success() {
        return mCode == 0;
    }
}
