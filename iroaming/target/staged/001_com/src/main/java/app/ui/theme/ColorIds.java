package app.ui.theme;

/**
 * Hard-coded integer ids; nothing here ties them to generated resources.
 */
public final class ColorIds {
    public static final int colorPrimary = 2131100547;
    public static final int colorSecondary = 2131100548;
}
