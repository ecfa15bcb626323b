// Stand-in for the widget library's privacy-page resource class res.id (an R part under a renamed package; no
// registry serves it), pointing at the app's view ids of the page layout of the same names.
package res;

import com.mobile.iroaming.R;

/**
 * Each field copies the integer id of the app's R.id field with the same name, so views looked up
 * through res.id are found by the app's own ids, and the private constructor leaves only static
 * use.
 */
public final class id {
    public static final int content_layout = R.id.content_layout;
    public static final int torviria_privacy_compliance_anim_layout_rom13_5 = R.id.torviria_privacy_compliance_anim_layout_rom13_5;
    public static final int torviria_privacy_compliance_app_content_rom13_5 = R.id.torviria_privacy_compliance_app_content_rom13_5;
    public static final int torviria_privacy_compliance_app_custom_content_center_rom13_5 = R.id.torviria_privacy_compliance_app_custom_content_center_rom13_5;
    public static final int torviria_privacy_compliance_app_custom_content_fallback_rom13_5 = R.id.torviria_privacy_compliance_app_custom_content_fallback_rom13_5;
    public static final int torviria_privacy_compliance_app_custom_content_rom13_5 = R.id.torviria_privacy_compliance_app_custom_content_rom13_5;
    public static final int torviria_privacy_compliance_app_icon_center_rom13_5 = R.id.torviria_privacy_compliance_app_icon_center_rom13_5;
    public static final int torviria_privacy_compliance_app_icon_rom13_5 = R.id.torviria_privacy_compliance_app_icon_rom13_5;
    public static final int torviria_privacy_compliance_app_img_center_rom13_5 = R.id.torviria_privacy_compliance_app_img_center_rom13_5;
    public static final int torviria_privacy_compliance_app_img_rom13_5 = R.id.torviria_privacy_compliance_app_img_rom13_5;
    public static final int torviria_privacy_compliance_app_name_center_rom13_5 = R.id.torviria_privacy_compliance_app_name_center_rom13_5;
    public static final int torviria_privacy_compliance_app_name_rom13_5 = R.id.torviria_privacy_compliance_app_name_rom13_5;
    public static final int torviria_privacy_compliance_app_operate_container_rom13_5 = R.id.torviria_privacy_compliance_app_operate_container_rom13_5;
    public static final int torviria_privacy_compliance_app_slogan_center_rom13_5 = R.id.torviria_privacy_compliance_app_slogan_center_rom13_5;
    public static final int torviria_privacy_compliance_app_slogan_rom13_5 = R.id.torviria_privacy_compliance_app_slogan_rom13_5;
    public static final int torviria_privacy_compliance_bottom_view_rom13_rom13_5 = R.id.torviria_privacy_compliance_bottom_view_rom13_rom13_5;
    public static final int torviria_privacy_compliance_button_container_rom13_5 = R.id.torviria_privacy_compliance_button_container_rom13_5;
    public static final int torviria_privacy_compliance_checkbox_container_rom13_5 = R.id.torviria_privacy_compliance_checkbox_container_rom13_5;
    public static final int torviria_privacy_compliance_maincontent_rom13_5 = R.id.torviria_privacy_compliance_maincontent_rom13_5;
    public static final int torviria_privacy_compliance_negative_button_rom13_5 = R.id.torviria_privacy_compliance_negative_button_rom13_5;
    public static final int torviria_privacy_compliance_positive_button_rom13_5 = R.id.torviria_privacy_compliance_positive_button_rom13_5;
    public static final int torviria_privacy_compliance_privacy_state_container_rom13_5 = R.id.torviria_privacy_compliance_privacy_state_container_rom13_5;
    public static final int torviria_privacy_compliance_privacy_state_rom13_5 = R.id.torviria_privacy_compliance_privacy_state_rom13_5;
    public static final int torviria_privacy_compliance_rl_rom13_5 = R.id.torviria_privacy_compliance_rl_rom13_5;
    public static final int torviria_privacy_compliance_scroll_rom13_5 = R.id.torviria_privacy_compliance_scroll_rom13_5;
    public static final int torviria_privacy_compliance_tip_rom13_5 = R.id.torviria_privacy_compliance_tip_rom13_5;

    private id() {
    }
}
