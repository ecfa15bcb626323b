// Stand-in for the widget library's privacy-page resource class res.color (an R part under a renamed package; no
// registry serves it), pointing at the app's colours of the same names.
package res;

import com.mobile.iroaming.R;

public final class color {
    public static final int torviria_privacy_compliance_app_name_color = R.color.torviria_privacy_compliance_app_name_color;
    public static final int torviria_privacy_compliance_app_slogan_color = R.color.torviria_privacy_compliance_app_slogan_color;
    public static final int torviria_privacy_compliance_background_color = R.color.torviria_privacy_compliance_background_color;
    public static final int torviria_privacy_compliance_check_frame_color = R.color.torviria_privacy_compliance_check_frame_color;
    public static final int torviria_privacy_compliance_negative_button_stroke_color = R.color.torviria_privacy_compliance_negative_button_stroke_color;
    public static final int torviria_privacy_compliance_privacy_state_color = R.color.torviria_privacy_compliance_privacy_state_color;
    public static final int torviria_privacy_compliance_text_color = R.color.torviria_privacy_compliance_text_color;
    public static final int torviria_privacy_compliance_text_color_enhanced = R.color.torviria_privacy_compliance_text_color_enhanced;

    private color() {
    }
}
