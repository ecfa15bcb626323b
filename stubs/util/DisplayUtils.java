// Stand-in for the maker's refresh-layout size helper util.DisplayUtils (widget library, renamed package; no registry
// serves it): header/footer and circular progress sizes in px (also stands for refreshutil.DisplayUtils).
package util;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    private static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getMinHeight(Context context) {
        return dp(context, 64);
    }

    public static int getHorizontalPadding(Context context) {
        return dp(context, 24);
    }

    public static int getIconSize(Context context) {
        return dp(context, 24);
    }

    /** stroke width of the circular progress */
    public static int getDiameter(Context context) {
        return dp(context, 3);
    }

    /** inset of the circular progress inside its view */
    public static int getMarginStart(Context context) {
        return dp(context, 2);
    }

    /** size of the circular progress ring */
    public static int getMarginEnd(Context context) {
        return dp(context, 20);
    }
}
