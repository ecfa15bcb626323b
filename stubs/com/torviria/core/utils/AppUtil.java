// Stand-in for the maker's core-utils library class com.torviria.core.utils.AppUtil (no registry serves it): null-safe list helpers.
package com.torviria.core.utils;

import java.util.List;

public final class AppUtil {
    private AppUtil() {
    }

    public static <T> T get(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static <T> T getItem(List<T> list, int index) {
        return get(list, index);
    }

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static int getSize(List<?> list) {
        return size(list);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static <T> void add(List<T> list, T item) {
        if (list != null) {
            list.add(item);
        }
    }

    /** replaces the content of target with that of source */
    public static <T> void replaceItems(List<T> target, List<? extends T> source) {
        if (target == null) {
            return;
        }
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
    }

    public static <T> void setAll(List<T> target, List<? extends T> source) {
        replaceItems(target, source);
    }
}
