package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds only "jumpUrl". There is no setter, so Gson deserialization is its only writer.
 */
public class InvoiceJumpUrlDataBean implements Serializable {
    private static final long serialVersionUID = 5934920628775218379L;
    @SerializedName("jumpUrl")
    private String mJumpUrl;

    public InvoiceJumpUrlDataBean() {

    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    /**
     * Prints the URL without quotes, and "null" when the key was absent.
     */
    @Override
    public String toString() {
        return "InvoiceJumpUrlDataBean{" +
                "mJumpUrl=" + mJumpUrl +
                '}';
    }
}
