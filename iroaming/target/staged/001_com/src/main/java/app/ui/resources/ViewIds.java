package app.ui.resources;

public final class ViewIds {
    /**
     * Compile-time constants are inlined into callers, so changing one needs callers recompiled.
     */
    public static final int primaryId = 2131297650;

    public static final int secondaryId = 2131297651;

    public static final int tertiaryId = 2131297652;
}
