/*
 * Callbacks for two separate requests, the available coupon count and a jump URL. Each result
 * arrives as its raw response object, and LoadingView supplies the loader calls.
 */
package contract;

import com.mobile.iroaming.bean.response.CouponAvailableCountResponse;
import com.mobile.iroaming.bean.response.CouponJumpUrlResponse;

/**
 * Coupon entry of the profile tab (CouponPresenter).
 */
public interface CouponView extends LoadingView {
    void onCouponCountLoaded(CouponAvailableCountResponse response);

    void onCouponJumpUrlLoaded(CouponJumpUrlResponse response);
}
