// Stand-in for the maker's dialog list data com.torviria.widget.dialog.MultiTypeData (no registry serves it): one row
// of a multi-type choice list: icon, title, sub title, checked.
package com.torviria.widget.dialog;

import android.graphics.drawable.Drawable;

public class MultiTypeData {
    private final Drawable icon;
    private final String title;
    private final String subTitle;
    private boolean checked;

    public MultiTypeData(Drawable icon, String title, String subTitle, boolean checked) {
        this.icon = icon;
        this.title = title;
        this.subTitle = subTitle;
        this.checked = checked;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
