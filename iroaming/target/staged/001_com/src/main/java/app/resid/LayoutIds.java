package app.resid;

public final class LayoutIds {
    /**
     * Hard-coded resource id; valid only while the packaged resource table keeps this value.
     */
    public static final int layoutResId = 2130970058;
}
