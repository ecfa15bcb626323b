package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

public enum  OrderStockType {
    /**
     * 商品库存
     */
    NORMAL(0),
    /**
     * 商品库存售罄
     */
    SOLD_OUT(1),
    /**
     * 商品库存即将售罄
     */
    SOLD_OUT_SOON(2),;

    @SerializedName("type")
    private final int mType;

    OrderStockType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * An int overload beside the built-in valueOf(String). Any unknown code, e.g. 7 or -1, maps to
     * NORMAL, the same as 0.
     */
    public static OrderStockType valueOf(int type) {
        switch (type) {
            case 0:
                return NORMAL;
            case 1:
                return SOLD_OUT;
            case 2:
                return SOLD_OUT_SOON;
            default:
                return NORMAL;
        }
    }
}
