// Stand-in for the maker's toolbar annotation com.torviria.widget.toolbar.annotation.MenuViewUIMode (no registry
// serves it): marks an int naming how a menu item looks (-1 a custom view).
package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MenuViewUIMode {
}
