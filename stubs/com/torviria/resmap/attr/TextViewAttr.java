// Stand-in for the maker's resource-mapping library class com.torviria.resmap.attr.TextViewAttr (no registry serves it).
package com.torviria.resmap.attr;

public class TextViewAttr extends BaseViewAttr {
    protected int textColorActiveMode;

    public void setTextColorActiveMode(int mode) {
        this.textColorActiveMode = mode;
    }
}
