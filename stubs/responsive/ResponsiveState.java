// Stand-in for the responsive-layout library's window state (responsive.ResponsiveState): what kind of device and
// window the view is in, read from the configuration.
package responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ResponsiveState {
    /** Device types: 1 phone, 4 foldable, 8 tablet. */
    public int deviceType = 1;
    /** Window status: 1 full screen; split-screen values otherwise. */
    public int windowStatus = 1;
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    public Configuration windowConfig;
    /** Window size class: 1 small, 2 medium, 4 large. */
    public int state = 1;
    private LayoutResult layoutResult;

    public ResponsiveState() {
    }

    public ResponsiveState(Context context) {
        update(context);
    }

    public void update(Context context) {
        Configuration config = context.getResources().getConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        windowConfig = new Configuration(config);
        orientation = config.orientation;
        int widthDp = config.screenWidthDp > 0 ? config.screenWidthDp : Math.round(dm.widthPixels / dm.density);
        int smallest = config.smallestScreenWidthDp > 0 ? config.smallestScreenWidthDp : widthDp;
        deviceType = smallest >= 600 ? 8 : 1;
        state = widthDp >= 840 ? 4 : (widthDp >= 600 ? 2 : 1);
        int level = widthDp >= 840 ? 8 : (widthDp >= 600 ? 4 : (widthDp >= 480 ? 2 : 1));
        int column = level >= 8 ? 12 : (level >= 4 ? 8 : 4);
        layoutResult = new LayoutResult(widthDp, level, config.screenHeightDp, column, 8, level >= 4 ? 24 : 16, column);
    }

    public LayoutResult getLayoutResult() {
        return layoutResult;
    }

    public LayoutResult createLayoutResult() {
        LayoutResult r = layoutResult;
        return r == null ? null : new LayoutResult(0, r.getWindowSizeType(), 0, r.getColumnCount(), r.getGutter(), r.getPageMargin(), r.getSpan());
    }

    public int getWindowMode() {
        return windowStatus;
    }

    public int getWindowSizeType() {
        return state;
    }

    public int getDeviceMode() {
        return deviceType;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
