package app.resource;

/**
 * Fixed consecutive int values. Nothing here derives them, so any change is made by hand.
 */
public final class ColorIds {
    public static final int firstId = 2131100478;
    public static final int secondId = 2131100479;
    public static final int thirdId = 2131100480;
}
