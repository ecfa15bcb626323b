package app.resid;

public final class ViewIds {
    /**
     * Hard-coded adjacent view ids; they stop matching if resources are regenerated.
     */
    public static final int firstViewResId = 2131297121;
    public static final int secondViewResId = 2131297122;
}
