// Stand-in for the maker's union SDK app description (sdk.AppInfo): holds the values the app hands
// to SdkInitializer.init (debug mode) and that the SDK's web manager reads (app type).
package sdk;

public class AppInfo {
    private boolean debugMode;
    private int appType;

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public int getAppType() {
        return appType;
    }
}
