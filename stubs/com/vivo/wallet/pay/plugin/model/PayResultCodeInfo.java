// Stand-in for the maker's wallet pay SDK result (com.vivo.wallet.pay.plugin.model.PayResultCodeInfo):
// 20000 paid, 20001 failed, 20002 cancelled.
package com.vivo.wallet.pay.plugin.model;

public class PayResultCodeInfo {
    private int payResultCode;
    private String payResultInfo;

    public int getPayResultCode() {
        return payResultCode;
    }

    public void setPayResultCode(int payResultCode) {
        this.payResultCode = payResultCode;
    }

    public String getPayResultInfo() {
        return payResultInfo;
    }

    public void setPayResultInfo(String payResultInfo) {
        this.payResultInfo = payResultInfo;
    }

    @Override
    public String toString() {
        return "PayResultCodeInfo{code=" + payResultCode + ", info=" + payResultInfo + "}";
    }
}
