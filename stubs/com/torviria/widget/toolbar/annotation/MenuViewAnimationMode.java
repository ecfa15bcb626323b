// Stand-in for the maker's toolbar annotation com.torviria.widget.toolbar.annotation.MenuViewAnimationMode (no
// registry serves it): marks an int naming how a menu view animates (1 fade and scale; -256 none).
package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MenuViewAnimationMode {
}
