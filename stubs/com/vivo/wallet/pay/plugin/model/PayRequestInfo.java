// Stand-in for the maker's wallet pay SDK merchant pay request (com.vivo.wallet.pay.plugin.model.PayRequestInfo).
package com.vivo.wallet.pay.plugin.model;

import java.io.Serializable;

public class PayRequestInfo implements Serializable {
    private String url;
    private String appId;
    private String openId;
    private String userToken;
    private String reportAppId;
    private String amount;
    private String commodityType;
    private String enablePayCoupon;
    private String extInfo;
    private String notifyUrl;
    private String outTradeOrderNo;
    private String productDesc;
    private String productId;
    private String signData;
    private String signType;
    private String source;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getUserToken() { return userToken; }
    public void setUserToken(String userToken) { this.userToken = userToken; }
    public String getReportAppId() { return reportAppId; }
    public void setReportAppId(String reportAppId) { this.reportAppId = reportAppId; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getCommodityType() { return commodityType; }
    public void setCommodityType(String commodityType) { this.commodityType = commodityType; }
    public String getEnablePayCoupon() { return enablePayCoupon; }
    public void setEnablePayCoupon(String enablePayCoupon) { this.enablePayCoupon = enablePayCoupon; }
    public String getExtInfo() { return extInfo; }
    public void setExtInfo(String extInfo) { this.extInfo = extInfo; }
    public String getNotifyUrl() { return notifyUrl; }
    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }
    public String getOutTradeOrderNo() { return outTradeOrderNo; }
    public void setOutTradeOrderNo(String outTradeOrderNo) { this.outTradeOrderNo = outTradeOrderNo; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getSignData() { return signData; }
    public void setSignData(String signData) { this.signData = signData; }
    public String getSignType() { return signType; }
    public void setSignType(String signType) { this.signType = signType; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
}
