/*
 * Holds the reply of a batch invoice check. Gson reads the "data" object into the nested
 * BatchCheckData, and the caller reads its flags, message, order number arrays and link fields.
 * Setters let the same object be built by hand. A missing "data" leaves the holder null, so the
 * result of getBatchCheckData needs a null check.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class BatchInvoiceCheckResponse extends BaseResponse {
    @SerializedName(value = "data")
    private BatchCheckData mBatchCheckData;

    public BatchCheckData getBatchCheckData() {
        return mBatchCheckData;
    }

    public void setBatchCheckData(BatchCheckData batchCheckData) {
        mBatchCheckData = batchCheckData;
    }

    @Override
    public String toString() {
        // Embeds the nested data's own toString, or 'null' when the data is absent.
        return "BatchInvoiceCheckResponse{" +
                "batchCheckData=" + mBatchCheckData +
                '}';
    }

    /**
     * Each field maps to one key of the "data" object; booleans read false, and strings and arrays
     * read null, when their key is missing.
     */
    public static class BatchCheckData implements Serializable {
        /**
         * 是否可以开票
         */
        @SerializedName("isCanInvoice")
        private boolean mIsCanInvoice;

        /**
         * 是否已经开过发票、正在开票中
         */
        @SerializedName("isInvoiced")
        private boolean mIsInvoiced;

        /**
         * 回调地址
         */
        @SerializedName("callBackUrl")
        private String mCallBackUrl;

        /**
         * 错误信息
         */
        @SerializedName("errorMsg")
        private String mErrorMsg;

        /**
         * 未开票的订单号数组
         */
        @SerializedName("notInvoiceOrderNoList")
        private String[] mNotInvoiceOrderNoList;

        /**
         * Order numbers arrive as a JSON string array, kept in the order the reply lists them.
         */
        @SerializedName("orders")
        private String[] mOrders;

        /**
         * 小程序 appid
         */
        @SerializedName("appId")
        private String mAppId;

        /**
         * 跳转链接
         */
        @SerializedName("jumpUrl")
        private String mJumpUrl;

        public String getAppId() {
            return mAppId;
        }

        public String getCallBackUrl() {
            return mCallBackUrl;
        }

        public String getErrorMsg() {
            return mErrorMsg;
        }

        public String getJumpUrl() {
            return mJumpUrl;
        }

        /**
         * Returns the stored array itself, not a copy, so a change to it shows through the bean;
         * null when the key was absent.
         */
        public String[] getNotInvoiceOrderNoList() {
            return mNotInvoiceOrderNoList;
        }

        public String[] getOrders() {
            return mOrders;
        }

        /**
         * Because the field starts with 'is', the accessors drop that prefix: isCanInvoice reads
         * the same flag that setCanInvoice writes.
         */
        public boolean isCanInvoice() {
            return mIsCanInvoice;
        }

        public boolean isInvoiced() {
            return mIsInvoiced;
        }

        public void setAppId(String appId) {
            mAppId = appId;
        }

        public void setCallBackUrl(String callBackUrl) {
            mCallBackUrl = callBackUrl;
        }

        public void setCanInvoice(boolean canInvoice) {
            mIsCanInvoice = canInvoice;
        }

        public void setErrorMsg(String errorMsg) {
            mErrorMsg = errorMsg;
        }

        public void setInvoiced(boolean invoiced) {
            mIsInvoiced = invoiced;
        }

        public void setJumpUrl(String jumpUrl) {
            mJumpUrl = jumpUrl;
        }

        public void setNotInvoiceOrderNoList(String[] notInvoiceOrderNoList) {
            mNotInvoiceOrderNoList = notInvoiceOrderNoList;
        }

        public void setOrders(String[] orders) {
            mOrders = orders;
        }

        @Override
        public String toString() {
            // Arrays.toString prints the array contents, for example [A1, B2], and prints 'null'
            // for a missing array, whereas plain concatenation would show only a type and hash.
            return "BatchCheckData{" +
                    "mIsCanInvoice=" + mIsCanInvoice +
                    ", mIsInvoiced=" + mIsInvoiced +
                    ", mCallBackUrl='" + mCallBackUrl + '\'' +
                    ", mErrorMsg='" + mErrorMsg + '\'' +
                    ", mNotInvoiceOrderNoList=" + Arrays.toString(mNotInvoiceOrderNoList) +
                    ", mOrders=" + Arrays.toString(mOrders) +
                    ", mAppId='" + mAppId + '\'' +
                    ", mJumpUrl='" + mJumpUrl + '\'' +
                    '}';
        }
    }
}
