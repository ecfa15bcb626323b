// Stand-in for the maker's design-token enum com.torviria.vbaseres.token.ColorType (no registry serves it).
package com.torviria.vbaseres.token;

public enum ColorType {
    ICON_G1,
    ICON_G2,
    ICON_G3
}
