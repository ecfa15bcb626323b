package app.ordering;

/**
 * Compares two values by their natural order; null sorts first.
 */
final class ComparisonHelper {

    private ComparisonHelper() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static int compare(Comparable left, Comparable right) {
        if (left == right) {
            return 0;
        }
        if (left == null) {
            return -1;
        }
        if (right == null) {
            return 1;
        }
        return left.compareTo(right);
    }
}
