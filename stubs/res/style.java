// Stand-in for the widget library's privacy-page resource class res.style (an R part under a renamed package; no
// registry serves it), pointing at the app's themes of the same names.
package res;

import com.mobile.iroaming.R;

public final class style {
    public static final int torviria_privacy_compliance_theme = R.style.torviria_privacy_compliance_theme;
    public static final int torviria_privacy_compliance_theme_vos5 = R.style.torviria_privacy_compliance_theme_vos5;

    private style() {
    }
}
