// Stand-in for the responsive-layout library's state factory (responsive.ResponsiveStateFactory).
package responsive;

import android.content.Context;

public final class ResponsiveStateFactory {
    private ResponsiveStateFactory() {
    }

    public static ResponsiveState create(Context context) {
        return new ResponsiveState(context);
    }
}
