/*
 * Reads the "data" object of the invoice-history link reply into its bean, which is null when the
 * key is absent.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.InvoiceJumpUrlDataBean;

/**
 * 发票历史 跳转H5页面 api接口 发票响应bean
 */
public class InvoiceJumpUrlResponse extends BaseResponse {

    private static final long serialVersionUID = -739675601369000644L;

    @SerializedName(value = "data")
    private InvoiceJumpUrlDataBean mData;

    public InvoiceJumpUrlDataBean getData() {
        return mData;
    }

    public void setData(InvoiceJumpUrlDataBean data) {
        mData = data;
    }

    @Override
    public String toString() {
        // Shows the data together with the inherited return code and message in one string.
        return "InvoiceJumpUrlResponse{" +
                "mData=" + mData +
                ", mRetCode=" + mRetCode +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
