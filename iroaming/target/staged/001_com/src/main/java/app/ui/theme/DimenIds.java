package app.ui.theme;

/**
 * Hard-coded integer ids; nothing here ties them to generated resources.
 */
public final class DimenIds {
    public static final int dimenPrimary = 2131166765;
    public static final int dimenSecondary = 2131166766;
}
