/*
 * Holds one page of orders with its page number, page size and a test flag, filled by Gson; the
 * list, page number and size also have setters.
 */
package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of orders from user/orderList.do or user/history/order.do.
 */
public class OrderDataListBean implements Serializable {
    private static final long serialVersionUID = -6018815276533497612L;

    @SerializedName("orderList")
    private List<OrderDataBean> orderList;
    /**
     * Kept as text; Gson reads either a JSON string or a JSON number into it.
     */
    @SerializedName("pageNum")
    private String pageNum;
    @SerializedName("pageSize")
    private int pageSize;
    /**
     * Has a getter and no setter, so its value comes only from the "isTest" key, and false when
     * that key is missing.
     */
    @SerializedName("isTest")
    private boolean isTest;

    public List<OrderDataBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderDataBean> orderList) {
        this.orderList = orderList;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Whether the device belongs to a test user.
     */
    public boolean isTest() {
        return isTest;
    }
}
