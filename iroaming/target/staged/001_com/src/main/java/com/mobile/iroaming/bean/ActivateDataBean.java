package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivateDataBean implements Serializable {

    private static final long serialVersionUID = -371168943115213056L;

    /**
     * Filled by Gson from the "dueTime" key; stays 0 when the key is absent.
     */
    @SerializedName("dueTime")
    private long mDueTime;

    public long getDueTime() {
        return mDueTime;
    }
}
