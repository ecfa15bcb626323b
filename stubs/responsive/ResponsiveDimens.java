// Stand-in for the responsive-layout library's grid dimensions (responsive.ResponsiveDimens): span and page margin
// (dp) per window width class.
package responsive;

public final class ResponsiveDimens {
    private ResponsiveDimens() {
    }

    public static final class Narrow {
        public static final int SPAN = 4;
        public static final int MARGIN = 16;
    }

    public static final class Medium {
        public static final int SPAN = 8;
        public static final int MARGIN = 24;
    }

    public static final class Wide {
        public static final int SPAN = 12;
        public static final int MARGIN = 32;
    }
}
