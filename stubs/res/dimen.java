// Stand-in for the widget library's privacy-page resource class res.dimen (an R part under a renamed package; no
// registry serves it), pointing at the app's dimensions of the same names.
package res;

import com.mobile.iroaming.R;

/**
 * Each field copies the integer id of the app's R.dimen field with the same name, so code that
 * reads dimensions through res.dimen gets the app's own values, and the private constructor leaves
 * only static use.
 */
public final class dimen {
    public static final int torviria_privacy_compliance_app_content_top_margin_landscape_offset = R.dimen.torviria_privacy_compliance_app_content_top_margin_landscape_offset;
    public static final int torviria_privacy_compliance_app_content_top_margin_rom13 = R.dimen.torviria_privacy_compliance_app_content_top_margin_rom13;
    public static final int torviria_privacy_compliance_app_content_top_margin_rom14 = R.dimen.torviria_privacy_compliance_app_content_top_margin_rom14;
    public static final int torviria_privacy_compliance_app_content_top_margin_rom14_set = R.dimen.torviria_privacy_compliance_app_content_top_margin_rom14_set;
    public static final int torviria_privacy_compliance_app_content_top_margin_rom14_set_landscape = R.dimen.torviria_privacy_compliance_app_content_top_margin_rom14_set_landscape;
    public static final int torviria_privacy_compliance_app_content_top_margin_vos5_1_landscape = R.dimen.torviria_privacy_compliance_app_content_top_margin_vos5_1_landscape;
    public static final int torviria_privacy_compliance_app_content_top_margin_vos5_1_notch_landscape = R.dimen.torviria_privacy_compliance_app_content_top_margin_vos5_1_notch_landscape;
    public static final int torviria_privacy_compliance_app_operate_top_margin_rom13_5 = R.dimen.torviria_privacy_compliance_app_operate_top_margin_rom13_5;
    public static final int torviria_privacy_compliance_button_area_height = R.dimen.torviria_privacy_compliance_button_area_height;
    public static final int torviria_privacy_compliance_button_block_width = R.dimen.torviria_privacy_compliance_button_block_width;
    public static final int torviria_privacy_compliance_button_margin_bottom = R.dimen.torviria_privacy_compliance_button_margin_bottom;
    public static final int torviria_privacy_compliance_button_margin_end = R.dimen.torviria_privacy_compliance_button_margin_end;
    public static final int torviria_privacy_compliance_button_rom13_margin_bottom_148dp = R.dimen.torviria_privacy_compliance_button_rom13_margin_bottom_148dp;
    public static final int torviria_privacy_compliance_button_rom13_margin_bottom_180dp = R.dimen.torviria_privacy_compliance_button_rom13_margin_bottom_180dp;
    public static final int torviria_privacy_compliance_button_width_margin = R.dimen.torviria_privacy_compliance_button_width_margin;
    public static final int torviria_privacy_compliance_content_free_2_0 = R.dimen.torviria_privacy_compliance_content_free_2_0;
    public static final int torviria_privacy_compliance_content_free_2_5 = R.dimen.torviria_privacy_compliance_content_free_2_5;
    public static final int torviria_privacy_compliance_indent_margin_rom12 = R.dimen.torviria_privacy_compliance_indent_margin_rom12;
    public static final int torviria_privacy_compliance_max_content_width = R.dimen.torviria_privacy_compliance_max_content_width;
    public static final int torviria_privacy_compliance_min_distance_page_landscape_rom14 = R.dimen.torviria_privacy_compliance_min_distance_page_landscape_rom14;
    public static final int torviria_privacy_compliance_min_distance_page_rom14 = R.dimen.torviria_privacy_compliance_min_distance_page_rom14;
    public static final int torviria_privacy_compliance_page_margin = R.dimen.torviria_privacy_compliance_page_margin;
    public static final int torviria_privacy_compliance_privacy_state_margin_bottom_rom13_5 = R.dimen.torviria_privacy_compliance_privacy_state_margin_bottom_rom13_5;
    public static final int torviria_privacy_compliance_scroll_margin_top_rom13_5 = R.dimen.torviria_privacy_compliance_scroll_margin_top_rom13_5;
    public static final int torviria_privacy_compliance_scroll_margin_top_rom14 = R.dimen.torviria_privacy_compliance_scroll_margin_top_rom14;
    public static final int torviria_privacy_compliance_scroll_margin_top_vos5_1 = R.dimen.torviria_privacy_compliance_scroll_margin_top_vos5_1;
    public static final int torviria_privacy_compliance_status_bar_height_diff_max = R.dimen.torviria_privacy_compliance_status_bar_height_diff_max;
    public static final int torviria_privacy_compliance_status_bar_height_diff_pad = R.dimen.torviria_privacy_compliance_status_bar_height_diff_pad;
    public static final int torviria_privacy_compliance_taskbar_height_offset_os4 = R.dimen.torviria_privacy_compliance_taskbar_height_offset_os4;
    public static final int torviria_privacy_compliance_taskbar_height_offset_vos6 = R.dimen.torviria_privacy_compliance_taskbar_height_offset_vos6;
    public static final int torviria_privacy_compliance_taskbar_navigation_bottom_margin_rom16 = R.dimen.torviria_privacy_compliance_taskbar_navigation_bottom_margin_rom16;
    public static final int torviria_privacy_compliance_text_size_rom13_5 = R.dimen.torviria_privacy_compliance_text_size_rom13_5;

    private dimen() {
    }
}
