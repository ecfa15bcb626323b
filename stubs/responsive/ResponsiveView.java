// Stand-in for the responsive-layout library's view contract (responsive.ResponsiveView): a view that is given its
// window state when bound and again when the configuration changes.
package responsive;

import android.app.Activity;
import android.content.res.Configuration;

public interface ResponsiveView {
    Activity getResponsiveSubject();

    default void onBindResponsive(ResponsiveState state) {
    }

    default void onResponsiveLayout(Configuration config, ResponsiveState state, boolean changed) {
    }

    default void onBindResponsive(LoginHelper state) {
    }

    default void onResponsiveLayout(Configuration config, LoginHelper state, boolean changed) {
    }
}
