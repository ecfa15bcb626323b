/*
 * Static pass-throughs: comparing two Comparable values goes to ComparisonHelper.compare, and
 * picking one goes to SelectionHelper.select.
 */
package app.ordering;

public final class ComparableUtils extends BaseOrdering {
    public static int compareItems(Comparable left, Comparable right) {
        return ComparisonHelper.compare(left, right);
    }

    public static Comparable maxOf(Comparable left, Comparable right) {
        return SelectionHelper.select(left, right);
    }
}
