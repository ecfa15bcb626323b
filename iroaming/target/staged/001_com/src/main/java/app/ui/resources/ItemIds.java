package app.ui.resources;

public final class ItemIds {
    /**
     * Compile-time constants are inlined into callers, so changing one needs callers recompiled.
     */
    public static final int firstItemId = 2131361837;

    public static final int secondItemId = 2131361838;
}
