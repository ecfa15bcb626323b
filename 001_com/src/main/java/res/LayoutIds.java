package res;

import com.mobile.iroaming.R;

/** Layout resources of the wallet cashier page. */
public final class LayoutIds {
    public static final int payWebActivity = R.layout.pay_web_activity;

    private LayoutIds() {
    }
}
