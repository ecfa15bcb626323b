package app.resid;

public final class StringIds {
    /**
     * Hard-coded adjacent string ids; they stop matching if resources are regenerated.
     */
    public static final int firstStringResId = 2131820976;
    public static final int secondStringResId = 2131820977;
}
