package ui.scrollbar;

/**
 * Hard-coded integer ids; IndentDelegate passes styleFirst to GridDelegate.
 */
public final class StyleIds {
    public static final int styleFirst = 2131886429;
    public static final int styleSecond = 2131886430;
}
