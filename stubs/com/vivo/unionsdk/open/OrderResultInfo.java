// Stand-in for the maker's union (game) pay SDK order result (com.vivo.unionsdk.open.OrderResultInfo).
// b() is the SDK's obfuscated name for the order number getter, as the callers use it.
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String orderNumber;
    private final String transNo;

    public OrderResultInfo(String orderNumber, String transNo) {
        this.orderNumber = orderNumber;
        this.transNo = transNo;
    }

    public String b() {
        return orderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{orderNumber=" + orderNumber + ", transNo=" + transNo + "}";
    }
}
