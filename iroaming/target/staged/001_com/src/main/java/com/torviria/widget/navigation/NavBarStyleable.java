package com.torviria.widget.navigation;

/**
 * 导航条相关的styleable数组及其属性索引
 */
public final class NavBarStyleable {
    /**
     * These lie past navBarStyleable's last index, 11, so they only fit longer arrays such as
     * textStyleable (19 entries) or menuViewStyleable (26 entries).
     */
    public static final int styleIndex16 = 16;
    public static final int styleIndex17 = 17;
    public static final int styleIndex18 = 18;

    /**
     * Indices 0 to 3 must match the order of activeIndicatorStyleable.
     */
    public static final int indicatorHeightIndex = 0; // activeIndicatorStyleable 属性所在的索引
    public static final int indicatorWidthIndex = 1; // activeIndicatorStyleable 属性所在的索引
    public static final int indicatorColorIndex = 2; // activeIndicatorStyleable 属性所在的索引
    public static final int indicatorMarginIndex = 3; // activeIndicatorStyleable 属性所在的索引
    /**
     * Indices 1 to 11 must match the order of navBarStyleable, which has 12 entries. Reordering
     * that array breaks every read in the view constructor.
     */
    public static final int elevationIndex = 1; // navBarStyleable 属性所在的索引
    public static final int activeIndicatorStyleIndex = 2; // navBarStyleable 属性所在的索引
    public static final int itemBackgroundIndex = 3; // navBarStyleable 属性所在的索引
    public static final int iconSizeIndex = 4; // navBarStyleable 属性所在的索引
    public static final int iconTintIndex = 5; // navBarStyleable 属性所在的索引
    public static final int paddingBottomIndex = 6; // navBarStyleable 属性所在的索引
    public static final int paddingTopIndex = 7; // navBarStyleable 属性所在的索引
    public static final int rippleColorIndex = 8; // navBarStyleable 属性所在的索引
    public static final int textAppearanceActiveIndex = 9; // navBarStyleable 属性所在的索引
    public static final int textAppearanceInactiveIndex = 10; // navBarStyleable 属性所在的索引
    public static final int textColorIndex = 11; // navBarStyleable 属性所在的索引

    /**
     * Indices 12 to 15 also lie past navBarStyleable's end and only fit the longer arrays.
     */
    public static final int extraIndexZero = 0;
    public static final int extraIndexOne = 1;
    public static final int extraIndexTwelve = 12;
    public static final int extraIndexThirteen = 13;
    public static final int extraIndexFourteen = 14;
    public static final int extraIndexFifteen = 15;

    public static final int[] menuViewStyleable = {
            2130968651, 2130968664, 2130968666, 2130968667, 2130968668, 2130969212, 2130969213, 2130969480,
            2130969543, 2130970101, 2130970102, 2130970103, 2130970104, 2130970105, 2130970106, 2130970107,
            2130970108, 2130970109, 2130970111, 2130970112, 2130970113, 2130970114, 2130970115, 2130970116,
            2130970176, 2130970177
    };

    public static final int[] iconStyleable = {
            16843958, 16844159, 2130970341
    };

    /**
     * Read with indicatorHeightIndex through indicatorMarginIndex; the ids must stay in this
     * order.
     */
    public static final int[] activeIndicatorStyleable = {
            16843093, 16843097, 16843173, 2130969439
    };

    /**
     * 导航条视图的属性集
     */
    public static final int[] navBarStyleable = {
            16842964, 2130969064, 2130969282, 2130969283, 2130969288, 2130969289, 2130969293, 2130969294,
            2130969295, 2130969307, 2130969308, 2130969309
    };

    /**
     * Holds navBarStyleable's ids with one extra id at position 1, so from index 1 on the
     * navBarStyleable indices are off by one here.
     */
    public static final int[] textStyleable = {
            16842964, 16843072, 2130969064, 2130969282, 2130969283, 2130969288, 2130969289, 2130969293,
            2130969294, 2130969295, 2130969307, 2130969308, 2130969309, 2130969967, 2130969968, 2130969971,
            2130969997, 2130970010, 2130970020
    };

    public static final int[] viewStyleable = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843660, 16843692, 16843958, 16844165
    };
}
