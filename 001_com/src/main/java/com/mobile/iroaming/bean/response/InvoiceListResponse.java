/*
 * Models the JSON reply to an invoice order list request. Gson fills the "data" object into
 * InvoiceListData, which holds one page of orders under "invoiceOrderList" along with the
 * "pageNum" and "pageSize" values for that page. Each OrderInvoiceData entry holds an order's
 * name, number, time and paid amount as read from the JSON. It also has a title flag that no named
 * JSON key sets.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class InvoiceListResponse extends BaseResponse {
    /**
     * Stays null when the reply has no "data" key, so the page cannot be read without a null
     * check.
     */
    @SerializedName("data")
    private InvoiceListData mInvoiceListData;

    public InvoiceListData getInvoiceListData() {
        return mInvoiceListData;
    }

    public void setInvoiceListData(InvoiceListData mInvoiceListData) {
        this.mInvoiceListData = mInvoiceListData;
    }

    public static class InvoiceListData implements Serializable {
        @SerializedName("invoiceOrderList")
        private ArrayList<OrderInvoiceData> mOrderInvoiceDataList;
        /**
         * The primitive page fields default to 0 when their keys are missing.
         */
        @SerializedName("pageNum")
        private int mPageNum;
        @SerializedName("pageSize")
        private int mPageSize;

        public ArrayList<OrderInvoiceData> getOrderInvoiceDataList() {
            return mOrderInvoiceDataList;
        }

        public int getPageNum() {
            return mPageNum;
        }

        public int getPageSize() {
            return mPageSize;
        }

        public void setOrderInvoiceDataList(ArrayList<OrderInvoiceData> mOrderInvoiceDataList) {
            this.mOrderInvoiceDataList = mOrderInvoiceDataList;
        }

        public void setPageNum(int mPageNum) {
            this.mPageNum = mPageNum;
        }

        public void setPageSize(int mPageSize) {
            this.mPageSize = mPageSize;
        }

        public static class OrderInvoiceData implements Serializable {
            @SerializedName("comboName")
            private String mComboName;
            @SerializedName("orderNum")
            private String mOrderNum;
            /**
             * Read as a long straight from the JSON; no unit conversion happens here.
             */
            @SerializedName("orderTime")
            private long mOrderTime;
            @SerializedName("payAmount")
            private int mPayAmount;
            private boolean mIsTitle;

            public String getComboName() {
                return mComboName;
            }

            public String getOrderNum() {
                return mOrderNum;
            }

            public long getOrderTime() {
                return mOrderTime;
            }

            public int getPayAmount() {
                return mPayAmount;
            }

            public boolean isTitle() {
                return mIsTitle;
            }

            public void setComboName(String mComboName) {
                this.mComboName = mComboName;
            }

            public void setOrderNum(String mOrderNum) {
                this.mOrderNum = mOrderNum;
            }

            public void setOrderTime(long mOrderTime) {
                this.mOrderTime = mOrderTime;
            }

            public void setPayAmount(int mPayAmount) {
                this.mPayAmount = mPayAmount;
            }

            public void setTitle(boolean mIsTitle) {
                this.mIsTitle = mIsTitle;
            }
        }
    }
}
