package app.resid;

public final class DrawableIds {
    /**
     * Hard-coded drawable ids; one value is skipped after the first, so they are not contiguous.
     */
    public static final int firstDrawableResId = 2131231576;
    public static final int secondDrawableResId = 2131231578;
    public static final int thirdDrawableResId = 2131231579;
    public static final int fourthDrawableResId = 2131231580;
}
