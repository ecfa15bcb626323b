// Stand-in for the union (game-pay) SDK's check whether an activity is one of its web pages
// (page.WebPageChecker): none of the SDK's web page activities exist on this host.
package page;

public final class WebPageChecker {
    private WebPageChecker() {
    }

    public static boolean isWebPage(String className) {
        return false;
    }
}
