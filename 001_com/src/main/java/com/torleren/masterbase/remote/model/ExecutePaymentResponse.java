/*
 * Payment result holding a status and a currency name. Gson fills the m-prefixed fields from the
 * JSON keys status and currencyName.
 */
package com.torleren.masterbase.remote.model;

import com.google.gson.annotations.SerializedName;

public class ExecutePaymentResponse extends BaseResponse {

    @SerializedName("status")
    private String mStatus;

    @SerializedName("currencyName")
    private String mCurrencyName;

    public String getStatus() {
        return mStatus;
    }

    public String getCurrencyName() {
        return mCurrencyName;
    }
}
