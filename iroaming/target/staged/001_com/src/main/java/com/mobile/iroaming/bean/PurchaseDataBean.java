package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A created payment order (user/order/purchase.do, user/order/queryOrderInfo.do): what the pay
 * step needs to open the cashier.
 */
public class PurchaseDataBean implements Serializable {
    private static final long serialVersionUID = -8731026482659184103L;

    @SerializedName("orderNum")
    private String orderNum;
    @SerializedName("comboName")
    private String comboName;
    @SerializedName("signatureNew")
    private String signatureNew;
    @SerializedName("notifyUrl")
    private String notifyUrl;
    @SerializedName("payAmount")
    private int payAmount;
    @SerializedName("orderStock")
    private int orderStock;
    @SerializedName("walletPayInfo")
    private WalletPayInfoBean walletPayInfo;
    @SerializedName("walletPayType")
    private boolean walletPayType;

    public String getOrderNum() {
        return orderNum;
    }

    public String getComboName() {
        return comboName;
    }

    public String getSignatureNew() {
        return signatureNew;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public int getOrderStock() {
        return orderStock;
    }

    public WalletPayInfoBean getWalletPayInfo() {
        return walletPayInfo;
    }

    public boolean isWalletPayType() {
        return walletPayType;
    }
}
