package app.resource;

/**
 * Fixed consecutive int values. Nothing here derives them, so any change is made by hand.
 */
public final class DimenIds {
    public static final int firstId = 2131166761;
    public static final int secondId = 2131166762;
    public static final int thirdId = 2131166763;
    public static final int fourthId = 2131166764;

}
