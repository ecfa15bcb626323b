package app.ui.resources;

public final class InterpolatorIds {
    /**
     * Compile-time constants are inlined into callers, so changing one needs callers recompiled.
     */
    public static final int enterInterpolatorId = 2130772011;

    public static final int exitInterpolatorId = 2130772012;
}
