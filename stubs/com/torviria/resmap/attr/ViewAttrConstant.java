// Stand-in for the maker's resource-mapping library class com.torviria.resmap.attr.ViewAttrConstant (no registry serves it): bit masks of which
// style attributes follow configuration changes.
package com.torviria.resmap.attr;

public final class ViewAttrConstant {
    private ViewAttrConstant() {
    }

    public static int createActiveMode(boolean... modes) {
        int mask = 0;
        for (int i = 0; i < modes.length; i++) {
            if (modes[i]) {
                mask |= 1 << i;
            }
        }
        return mask;
    }
}
