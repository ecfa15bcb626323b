package res;

import com.mobile.iroaming.R;

/** Colour resources of the wallet cashier page. */
public final class ColorIds {
    public static final int statusBar = R.color.pay_status_bar;

    private ColorIds() {
    }
}
