/*
 * Resolves the web addresses for the help pages from string resources of the application context.
 * Only the FAQ address depends on the environment; the other three always come from a single
 * resource.
 */
package app.guide;

import com.mobile.iroaming.R;
import com.vivo.ic.BaseLib;

import doraemon.DoraemonSettings;

public class GuideUrls {

    public static String getFaqUrl() {
        // The test environment switches only the FAQ to its test resource; every other guide URL
        // stays the same in both environments.
        if( DoraemonSettings.isTestEnv()){
            return BaseLib.getContext().getString(R.string.faq_url_test);
        }
        return BaseLib.getContext().getString(R.string.faq_url);
    }

    public static String getUseTipsUrl() {
        return BaseLib.getContext().getString(R.string.use_tips_url);
    }

    public static String getOutboundGuideUrl() {
        return BaseLib.getContext().getString(R.string.outbound_guide_url);

    }

    public static String getBeginnerGuideUrl() {
        return BaseLib.getContext().getString(R.string.beginner_guide_url);
    }
}
