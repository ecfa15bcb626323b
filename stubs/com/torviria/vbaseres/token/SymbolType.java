// Stand-in for the maker's design-token enum com.torviria.vbaseres.token.SymbolType (no registry serves it):
// symbol icon sizes (dp) and weights.
package com.torviria.vbaseres.token;

public enum SymbolType {
    VTOOLBAR_ICON_SLIDE(24, 400),
    VBOTTOMNAVIGATION_ICON(24, 400);

    private final int size;
    private final int wght;

    SymbolType(int size, int wght) {
        this.size = size;
        this.wght = wght;
    }

    public int getSize() {
        return size;
    }

    public int getWght() {
        return wght;
    }
}
