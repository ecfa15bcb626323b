// Stand-in for the maker's theme library colour ids (com.vivo.widget.theme.R$color): the app's own resources of the
// same names.
package com.vivo.widget.theme;

public final class R$color {
    public static final int vigour_alert_dialog_btn_cancel = com.mobile.iroaming.R.color.vigour_alert_dialog_btn_cancel;
    public static final int vigour_alert_dialog_btn_del = com.mobile.iroaming.R.color.vigour_alert_dialog_btn_del;
    public static final int vigour_alert_dialog_btn_ok = com.mobile.iroaming.R.color.vigour_alert_dialog_btn_ok;

    private R$color() {
    }
}
