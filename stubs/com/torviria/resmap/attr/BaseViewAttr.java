// Stand-in for the maker's resource-mapping library class com.torviria.resmap.attr.BaseViewAttr (no registry serves it): a record of a view's style
// attributes for re-applying after a configuration change.
package com.torviria.resmap.attr;

public class BaseViewAttr {
    protected int paddingActiveMode;
    protected int marginActiveMode;

    public void setPaddingActiveMode(int mode) {
        this.paddingActiveMode = mode;
    }

    public void setMarginActiveMode(int mode) {
        this.marginActiveMode = mode;
    }
}
