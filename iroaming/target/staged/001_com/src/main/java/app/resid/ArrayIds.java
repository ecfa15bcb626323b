package app.resid;

public final class ArrayIds {
    /**
     * Hard-coded consecutive array ids; they stop matching if resources are regenerated.
     */
    public static final int firstArrayResId = 2131886410;
    public static final int secondArrayResId = 2131886411;
    public static final int thirdArrayResId = 2131886412;
}
