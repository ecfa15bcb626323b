/*
 * Parses the reply to a check on whether one order can be invoiced. Gson fills SingleCheckData
 * from "data" with two flags, isCanInvoice and isInvoiced, plus an int model. It also reads
 * strings: the invoice serial number, pay order number, app id, callback and jump URLs, and an
 * error message. The outer class adds only toString and the INVOICE_MODE_ONLINE constant.
 * getSingleCheckData returns null when the reply has no data.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SingleInvoiceCheckResponse extends BaseResponse {
    /**
     * Names the model value 1 as online. getModel returns the raw JSON int, and this class does no
     * mapping to this constant.
     */
    public static final int INVOICE_MODE_ONLINE = 1;
    @SerializedName("data")
    private SingleCheckData mSingleCheckData;

    public SingleCheckData getSingleCheckData() {
        return mSingleCheckData;
    }

    public void setSingleCheckData(SingleCheckData singleCheckData) {
        mSingleCheckData = singleCheckData;
    }

    @Override
    public String toString() {
        return "SingleInvoiceCheckResponse{" +
                "singleCheckData=" + mSingleCheckData +
                ", retcode=" + mRetCode +
                ", message=" + "'" + mMessage + '\'' +
                '}';
    }

    public static class SingleCheckData implements Serializable {
        @SerializedName("appId")
        private String mAppId;
        @SerializedName("callBackUrl")
        private String mCallBackUrl;
        @SerializedName("errorMsg")
        private String mErrorMsg;
        @SerializedName("invoiceSerialNo")
        private String mInvoiceSerialNo;
        @SerializedName("jumpUrl")
        private String mJumpUrl;
        @SerializedName("payOrderNo")
        private String mPayOrderNo;
        /**
         * Both flags default to false when their keys are absent, so such a reply reads as not
         * invoiceable and not yet invoiced.
         */
        @SerializedName("isCanInvoice")
        private boolean mIsCanInvoice;
        @SerializedName("isInvoiced")
        private boolean mIsInvoiced;
        /**
         * Defaults to 0 when "model" is absent, and 0 does not equal INVOICE_MODE_ONLINE.
         */
        @SerializedName("model")
        private int mModel;

        public String getAppId() {
            return mAppId;
        }

        public String getCallBackUrl() {
            return mCallBackUrl;
        }

        public String getErrorMsg() {
            return mErrorMsg;
        }

        public String getInvoiceSerialNo() {
            return mInvoiceSerialNo;
        }

        public String getJumpUrl() {
            return mJumpUrl;
        }

        public int getModel() {
            return mModel;
        }

        public String getPayOrderNo() {
            return mPayOrderNo;
        }

        public boolean isCanInvoice() {
            return mIsCanInvoice;
        }

        public boolean isInvoiced() {
            return mIsInvoiced;
        }

        public void setAppId(String mAppId) {
            this.mAppId = mAppId;
        }

        public void setCallBackUrl(String mCallBackUrl) {
            this.mCallBackUrl = mCallBackUrl;
        }

        /**
         * The boolean setters drop the "Is" of their field names, matching the isCanInvoice and
         * isInvoiced getters.
         */
        public void setCanInvoice(boolean mIsCanInvoice) {
            this.mIsCanInvoice = mIsCanInvoice;
        }

        public void setErrorMsg(String mErrorMsg) {
            this.mErrorMsg = mErrorMsg;
        }

        public void setInvoiceSerialNo(String mInvoiceSerialNo) {
            this.mInvoiceSerialNo = mInvoiceSerialNo;
        }

        public void setInvoiced(boolean mIsInvoiced) {
            this.mIsInvoiced = mIsInvoiced;
        }

        public void setJumpUrl(String jumpUrl) {
            mJumpUrl = jumpUrl;
        }

        public void setModel(int model) {
            mModel = model;
        }

        public void setPayOrderNo(String mPayOrderNo) {
            this.mPayOrderNo = mPayOrderNo;
        }

        @Override
        public String toString() {
            // Prints all nine fields, flags first, with strings quoted; a null string appears as
            // 'null'.
            return "SingleCheckData{" +
                    "mIsCanInvoice=" + mIsCanInvoice +
                    ", mIsInvoiced=" + mIsInvoiced +
                    ", mCallBackUrl='" + mCallBackUrl + '\'' +
                    ", mInvoiceSerialNo='" + mInvoiceSerialNo + '\'' +
                    ", mModel=" + mModel +
                    ", mErrorMsg='" + mErrorMsg + '\'' +
                    ", mPayOrderNo='" + mPayOrderNo + '\'' +
                    ", mAppId='" + mAppId + '\'' +
                    ", mJumpUrl='" + mJumpUrl + '\'' +
                    '}';
        }
    }
}
