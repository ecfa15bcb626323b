// Stand-in for the responsive-layout library's window state under a scrambled name (responsive.LoginHelper): the
// same state as ResponsiveState.
package responsive;

import android.content.Context;

public class LoginHelper extends ResponsiveState {
    public LoginHelper() {
    }

    public LoginHelper(Context context) {
        super(context);
    }
}
