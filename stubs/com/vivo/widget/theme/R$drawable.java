// Stand-in for the maker's theme library drawable ids (com.vivo.widget.theme.R$drawable): the app's own resources of
// the same names.
package com.vivo.widget.theme;

public final class R$drawable {
    public static final int vigour_alert_dialog_btn_background_del = com.mobile.iroaming.R.drawable.vigour_alert_dialog_btn_background_del;
    public static final int vigour_alert_dialog_btn_background_ok = com.mobile.iroaming.R.drawable.vigour_alert_dialog_btn_background_ok;

    private R$drawable() {
    }
}
