package ui.scrollbar;

/**
 * Returns the title for an index; the implementer decides what the index counts.
 */
public interface IndexTitleProvider {
    CharSequence getTitle(int index);
}
