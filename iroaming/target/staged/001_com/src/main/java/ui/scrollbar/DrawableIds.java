package ui.scrollbar;

/**
 * Hard-coded integer id; nothing here ties it to generated resources.
 */
public final class DrawableIds {
    public static final int drawablePrimary = 2131231481;
}
