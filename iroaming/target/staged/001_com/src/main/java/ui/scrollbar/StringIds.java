package ui.scrollbar;

/**
 * Hard-coded integer id; nothing here ties it to generated resources.
 */
public final class StringIds {
    public static final int stringPrimary = 2132017161;
}
