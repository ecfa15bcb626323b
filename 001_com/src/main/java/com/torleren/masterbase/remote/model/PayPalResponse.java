/*
 * Extends PayResponse with one request string, which Gson fills from the JSON key requestStr.
 */
package com.torleren.masterbase.remote.model;

import com.google.gson.annotations.SerializedName;

public class PayPalResponse extends PayResponse {

    @SerializedName("requestStr")
    private String mRequestStr;

    public String getRequestStr() {
        return mRequestStr;
    }
}
