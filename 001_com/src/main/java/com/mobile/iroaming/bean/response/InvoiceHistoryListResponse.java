/*
 * Holds one page of invoice history from the reply's "data" object. Gson fills
 * InvoiceHistoryListData with the page number, the page size and a list of InvoiceHistoryData
 * entries. Each entry carries an id, status code, apply time, price, serial number and model, and
 * the INVOICE_STATUS constants name the codes an entry may carry. A missing data object or list
 * stays null, and missing numbers read 0.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InvoiceHistoryListResponse extends BaseResponse {
    @SerializedName(value = "data")
    private InvoiceHistoryListData mInvoiceHistoryListData;

    public InvoiceHistoryListData getInvoiceHistoryListData() {
        return mInvoiceHistoryListData;
    }

    public void setInvoiceHistoryListData(InvoiceHistoryListData invoiceHistoryListData) {
        mInvoiceHistoryListData = invoiceHistoryListData;
    }

    /**
     * Each field maps to one key of the data object; the setters let a page be built without JSON.
     */
    public static class InvoiceHistoryListData implements Serializable {
        /**
         * Keeps the entries in the order of the reply; the list is null, not empty, when its key
         * is missing.
         */
        @SerializedName("invoiceHistoryInfoVOList")
        private List<InvoiceHistoryData> mInvoiceHistoryData;

        /**
         * The page number and size are stored as the server sent them; nothing here checks that
         * the list length matches the page size.
         */
        @SerializedName("pageNum")
        private int mPageNum;

        @SerializedName("pageSize")
        private int mPageSize;

        public List<InvoiceHistoryData> getInvoiceHistoryData() {
            return mInvoiceHistoryData;
        }

        public int getPageNum() {
            return mPageNum;
        }

        public int getPageSize() {
            return mPageSize;
        }

        public void setInvoiceHistoryData(List<InvoiceHistoryData> invoiceHistoryData) {
            mInvoiceHistoryData = invoiceHistoryData;
        }

        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        /**
         * Status codes run from -1 to 6 with no gaps, and a code outside that range has no
         * constant here. A missing status key reads 0, the same value as INVOICE_STATUS_NORMAL, so
         * a missing status and a normal one look alike.
         */
        public static class InvoiceHistoryData implements Serializable {
            /**
             * 失败
             */
            public final static int INVOICE_STATUS_FAILED = -1;
            /**
             * 正常
             */
            public final static int INVOICE_STATUS_NORMAL = 0;
            /**
             * 开票中
             */
            public final static int INVOICE_STATUS_INVOICING = 1;
            /**
             * 取消
             */
            public final static int INVOICE_STATUS_CANCEL = 2;
            /**
             * 成功
             */
            public final static int INVOICE_STATUS_SUCCESS = 3;
            /**
             * 拒绝
             */
            public final static int INVOICE_STATUS_REFUSE = 4;
            /**
             * 删除
             */
            public final static int INVOICE_STATUS_DELETE = 5;
            /**
             * 删除中
             */
            public final static int INVOICE_STATUS_DELETING = 6;

            @SerializedName("invoiceId")
            private long mInvoiceId;

            @SerializedName("invoiceStatus")
            private int mInvoiceStatus;

            /**
             * Read as a long exactly as sent; no time unit conversion happens here.
             */
            @SerializedName("applyInvoiceTime")
            private long mApplyInvoiceTime;

            @SerializedName("invoicePrice")
            private int mInvoicePrice;

            @SerializedName("invoiceSerialNo")
            private String mInvoiceSerialNo;

            @SerializedName("model")
            private int mModel;

            public long getApplyInvoiceTime() {
                return mApplyInvoiceTime;
            }

            public long getInvoiceId() {
                return mInvoiceId;
            }

            public int getInvoicePrice() {
                return mInvoicePrice;
            }

            public String getInvoiceSerialNo() {
                return mInvoiceSerialNo;
            }

            public int getInvoiceStatus() {
                return mInvoiceStatus;
            }

            public int getModel() {
                return mModel;
            }

            public void setApplyInvoiceTime(long applyInvoiceTime) {
                mApplyInvoiceTime = applyInvoiceTime;
            }

            public void setInvoiceId(int invoiceId) {
                mInvoiceId = invoiceId;
            }

            public void setInvoicePrice(int invoicePrice) {
                mInvoicePrice = invoicePrice;
            }

            public void setInvoiceSerialNo(String invoiceSerialNo) {
                mInvoiceSerialNo = invoiceSerialNo;
            }

            public void setInvoiceStatus(int invoiceStatus) {
                mInvoiceStatus = invoiceStatus;
            }

            public void setModel(int model) {
                mModel = model;
            }
        }
    }
}
