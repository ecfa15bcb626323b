// Stand-in for the widget library's privacy-page resource class res.layout (an R part under a renamed package; no
// registry serves it), pointing at the app's layout of the same names.
package res;

import com.mobile.iroaming.R;

public final class layout {
    public static final int torviria_privacy_compliance_layout = R.layout.torviria_privacy_compliance_layout;

    private layout() {
    }
}
