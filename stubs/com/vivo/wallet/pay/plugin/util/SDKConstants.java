// Stand-in for the maker's wallet pay SDK constants (com.vivo.wallet.pay.plugin.util.SDKConstants): the cashier
// host. The wallet server is not reachable here; the host is the placeholder the cashier code already uses.
package com.vivo.wallet.pay.plugin.util;

public final class SDKConstants {
    public static final String ServerApiDomain = "wallet.example";
    public static final String VIVOPAY_DOMAIN = "https://" + ServerApiDomain + "/";
    public static final String OPEN_PAY_CASHIER_URL = VIVOPAY_DOMAIN + "cashier/";

    private SDKConstants() {
    }
}
