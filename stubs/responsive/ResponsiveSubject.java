// Stand-in for the responsive-layout library's subject contract in its ResponsiveConfig form (responsive.ResponsiveSubject).
package responsive;

import android.app.Activity;
import android.content.res.Configuration;

public interface ResponsiveSubject {
    Activity getResponsiveSubject();

    void onBindResponsive(ResponsiveConfig config);

    void onResponsiveLayout(Configuration newConfig, ResponsiveConfig config, boolean changed);
}
