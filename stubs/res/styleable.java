// Stand-in for the widget library's privacy-page resource class res.styleable (an R part under a renamed package; no
// registry serves it), pointing at the app's attributes of the same names.
package res;

import com.mobile.iroaming.R;

public final class styleable {
    public static final int[] VPrivacyComplianceText = R.styleable.VPrivacyComplianceText;
    public static final int VPrivacyComplianceText_textColor = R.styleable.VPrivacyComplianceText_textColor;
    public static final int[] VPrivacyComplianceView = R.styleable.VPrivacyComplianceView;
    public static final int VPrivacyComplianceView_followSystemFontSize = R.styleable.VPrivacyComplianceView_followSystemFontSize;
    public static final int VPrivacyComplianceView_layoutNoLimits = R.styleable.VPrivacyComplianceView_layoutNoLimits;
    public static final int VPrivacyComplianceView_observerNavigationBar = R.styleable.VPrivacyComplianceView_observerNavigationBar;
    public static final int VPrivacyComplianceView_observerTaskBar = R.styleable.VPrivacyComplianceView_observerTaskBar;
    public static final int VPrivacyComplianceView_startAnimBottom = R.styleable.VPrivacyComplianceView_startAnimBottom;

    private styleable() {
    }
}
