package com.torleren.masterbase.remote.model.enums;

public enum PayMethod {

    /**
     * Alipay
     */
    ALI(3),
    /**
     * Wechat
     */
    WECHAT(4),
    /**
     * Adyen
     */
    ADYEN(6),
    /**
     * Paypal
     */
    PAY_PAL(8);

    /**
     * Each method has its own numeric code. The codes are not contiguous, so they cannot be
     * derived from ordinal().
     */
    private final int method;

    PayMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

}
