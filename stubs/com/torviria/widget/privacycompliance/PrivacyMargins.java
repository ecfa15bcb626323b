// Stand-in for the maker's privacy-page spacing table com.torviria.widget.privacycompliance.PrivacyMargins (no registry
// serves it): the page's margins, button sizes and app-name text size, read from the app's dimensions.
package com.torviria.widget.privacycompliance;

import android.content.Context;

import com.mobile.iroaming.R;

import responsive.LoginHelper;

final class PrivacyMargins {
    private PrivacyMargins() {
    }

    private static int px(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    static int getButtonBottomMargin(Context context, LoginHelper state) {
        return px(context, R.dimen.torviria_privacy_compliance_button_margin_bottom);
    }

    static int getButtonLayoutBottomMargin(Context context) {
        return px(context, R.dimen.torviria_privacy_compliance_button_margin_bottom);
    }

    static int getAppOperateTopMargin(Context context) {
        return px(context, R.dimen.torviria_privacy_compliance_app_operate_top_margin_rom13_5);
    }

    static int getAppNameTopMargin(Context context) {
        return px(context, R.dimen.torviria_privacy_compliance_app_name_margin_top);
    }

    static int getScrollBottomMargin(Context context) {
        return px(context, R.dimen.torviria_privacy_compliance_privacy_state_margin_bottom_rom13_5);
    }

    /** pad devices get the taller button */
    static int getButtonMinHeight(Context context, boolean pad) {
        return px(context, pad ? R.dimen.torviria_privacy_compliance_button_min_height_pad
                : R.dimen.torviria_privacy_compliance_button_min_height);
    }

    static int getButtonSpacing(Context context) {
        return px(context, R.dimen.torviria_privacy_compliance_button_margin_end);
    }

    static int getAppNameTextSizeRes(Context context) {
        return R.dimen.torviria_privacy_compliance_app_name_text_size;
    }
}
