package app.ui.theme;

public final class AttrIds {
    // Styleable indices
    public static final int attrFirst = 0;
    public static final int attrSecond = 1;
    public static final int attrThird = 0;
    public static final int attrFourth = 1;

    public static final int attrFifth = 0;

    public static final int attrSixth = 0;

    // Styleable attribute arrays
    public static final int[] styleableFirst = new int[]{2130970132, 2130970344};
    public static final int[] styleableSecond = new int[]{2130970011, 2130970136};
    public static final int[] styleableThird = new int[]{2130968686};
    public static final int[] styleableFourth = new int[]{2130969384};
}
