package ui.scrollbar;

/**
 * Single-method predicate over items, so a lambda can supply it.
 */
@FunctionalInterface
public interface ItemFilter<T> {
    boolean test(T item);
}
