/*
 * Gives the wallet cashier page's messages short names, each the id of a string resource in the
 * app's generated R class.
 */
package res;

import com.mobile.iroaming.R;

/** String resources of the wallet cashier page. */
public final class StringIds {
    public static final int paySuccess = R.string.pay_success;
    public static final int payFailed = R.string.pay_fail;
    public static final int payCanceled = R.string.pay_canceled;
    public static final int alipayOpenFailed = R.string.pay_alipay_open_failed;
    public static final int wechatOpenFailed = R.string.pay_wechat_open_failed;

    /**
     * The private constructor keeps this holder of constants from ever being instantiated.
     */
    private StringIds() {
    }
}
