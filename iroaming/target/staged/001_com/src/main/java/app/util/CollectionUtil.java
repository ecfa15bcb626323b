package app.util;

import java.util.Collection;

/**
 * Null counts as empty, so isNotEmpty(null) is false.
 */
public class CollectionUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.size() == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return isEmpty(collection) ^ true;
    }
}
