package res;

import com.mobile.iroaming.R;

/** View ids of the wallet cashier page layout. */
public final class ViewIds {
    public static final int webView = R.id.pay_web_view;
    public static final int progressBar = R.id.pay_progress_bar;
    public static final int couponLayout = R.id.pay_coupon_layout;
    public static final int closeCouponImage = R.id.pay_close_coupon_image;

    private ViewIds() {
    }
}
