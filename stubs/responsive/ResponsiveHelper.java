// Stand-in for the responsive-layout library's helper (responsive.ResponsiveHelper): static state queries, and as an
// instance the binder of a ResponsiveSubject.
package responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

public class ResponsiveHelper {
    private ResponsiveSubject subject;
    private ResponsiveConfig config;

    public static ResponsiveState getResponsiveState(Context context) {
        return new ResponsiveState(context);
    }

    public static boolean isSmallScreen(int sizeState) {
        return sizeState <= 1;
    }

    public static int getOrientation(Configuration config) {
        return config == null ? Configuration.ORIENTATION_PORTRAIT : config.orientation;
    }

    public void bind(ResponsiveSubject subject) {
        this.subject = subject;
        config = new ResponsiveConfig(((View) subject).getContext());
        subject.onBindResponsive(config);
    }

    public void update(Configuration newConfig) {
        if (subject == null) {
            return;
        }
        int old = config.getLayoutFlags();
        config.update(((View) subject).getContext());
        subject.onResponsiveLayout(newConfig, config, old != config.getLayoutFlags());
    }
}
