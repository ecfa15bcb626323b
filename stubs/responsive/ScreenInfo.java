// Stand-in for the responsive-layout library's screen description (responsive.ScreenInfo).
package responsive;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfo {
    /** 1 full screen, 2 split, 4 free form. */
    public int windowMode = 1;
    /** 16 phone, 256 large screen. */
    public int screenType = 16;
    public DisplayMetrics displayInfo;
    private final ResponsiveState state;

    public ScreenInfo(Context context) {
        state = new ResponsiveState(context);
        displayInfo = context.getResources().getDisplayMetrics();
        screenType = state.deviceType == 8 ? 256 : 16;
    }

    public LayoutResult getLayoutResult() {
        return state.getLayoutResult();
    }
}
