package app.ui.resources;

public final class ThemeIds {
    /**
     * Compile-time constant inlined into callers, so changing it needs callers recompiled.
     */
    public static final int themeId = 2132017161;
}
