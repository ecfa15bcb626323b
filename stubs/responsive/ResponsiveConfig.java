// Stand-in for the responsive-layout library's window description for subjects (responsive.ResponsiveConfig).
package responsive;

import android.content.Context;

public class ResponsiveConfig extends ResponsiveState {
    /** Flag 1: the window is large enough for a side layout; layout flags 128: wide layout. */
    public ResponsiveConfig(Context context) {
        super(context);
    }

    public int getLayoutFlags() {
        return state >= 4 ? 128 : (state >= 2 ? 64 : 32);
    }

    public boolean hasFlag(int flag) {
        return flag == 1 ? state >= 2 : (getLayoutFlags() & flag) != 0;
    }
}
