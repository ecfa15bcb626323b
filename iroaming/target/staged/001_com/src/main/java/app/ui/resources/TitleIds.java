package app.ui.resources;

public final class TitleIds {
    /**
     * Compile-time constant inlined into callers, so changing it needs callers recompiled.
     */
    public static final int titleId = 2131755014;
}
