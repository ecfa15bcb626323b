// Stand-in for the union pay SDK's order request (unionpay.OrderRequest) and its builder.
package unionpay;

public class OrderRequest {
    private final String appId;
    private final String orderNumber;
    private final String goodsName;
    private final String goodsDesc;
    private final String amount;
    private final String signature;
    private final String notifyUrl;
    private final String extra;

    private OrderRequest(Builder b) {
        appId = b.appId;
        orderNumber = b.orderNumber;
        goodsName = b.goodsName;
        goodsDesc = b.goodsDesc;
        amount = b.amount;
        signature = b.signature;
        notifyUrl = b.notifyUrl;
        extra = b.extra;
    }

    public String getAppId() {
        return appId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "OrderRequest{appId=" + appId + ", orderNumber=" + orderNumber + ", goodsName=" + goodsName
                + ", goodsDesc=" + goodsDesc + ", amount=" + amount + ", signature=" + signature
                + ", notifyUrl=" + notifyUrl + ", extra=" + extra + "}";
    }

    public static class Builder {
        private String appId;
        private String orderNumber;
        private String goodsName;
        private String goodsDesc;
        private String amount;
        private String signature;
        private String notifyUrl;
        private String extra;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
            return this;
        }

        public Builder setGoodsName(String goodsName) {
            this.goodsName = goodsName;
            return this;
        }

        public Builder setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
            return this;
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder setSignature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public OrderRequest build() {
            return new OrderRequest(this);
        }
    }
}
