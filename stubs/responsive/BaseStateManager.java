// Stand-in for the responsive-layout library's binder in its LoginHelper form (responsive.BaseStateManager).
package responsive;

import android.content.res.Configuration;
import android.view.View;

public class BaseStateManager {
    private ResponsiveView view;
    private LoginHelper state;

    public void register(ResponsiveView view) {
        this.view = view;
        state = new LoginHelper(((View) view).getContext());
        view.onBindResponsive(state);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (view == null) {
            return;
        }
        int oldOrientation = state.orientation;
        state.update(((View) view).getContext());
        view.onResponsiveLayout(newConfig, state, oldOrientation != state.orientation);
    }
}
