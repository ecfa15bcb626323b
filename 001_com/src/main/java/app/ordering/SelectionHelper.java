package app.ordering;

/**
 * Picks the greater of two values; on a tie the first one.
 */
final class SelectionHelper {

    private SelectionHelper() {
    }

    @SuppressWarnings("rawtypes")
    static Comparable select(Comparable left, Comparable right) {
        return ComparisonHelper.compare(left, right) >= 0 ? left : right;
    }
}
