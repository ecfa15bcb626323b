package com.mobile.iroaming.util;

import com.mobile.iroaming.model.LocationUIModel;

import java.util.Comparator;

/**
 * Orders LocationUIModel items by their letters string, with "@" placed before everything and "#"
 * after everything. getInstance lazily creates one shared comparator on the first call.
 */
public class PinyinComparator implements Comparator<LocationUIModel> {

    public static PinyinComparator instance = null;

    public static PinyinComparator getInstance() {
        if (instance == null) {
            instance = new PinyinComparator();
        }
        return instance;
    }

    @Override
    public int compare(LocationUIModel s1, LocationUIModel s2) {
        // Equal letters return 0 before the special cases. Without this, "@" compared with "@"
        // would give -1 in both directions.
        if (s1.getLetters().equals(s2.getLetters())) {
            return 0;
        }
        if (s1.getLetters().equals("@") || s2.getLetters().equals("#")) {
            return -1;
        }
        if (s1.getLetters().equals("#") || s2.getLetters().equals("@")) {
            return 1;
        }
        return s1.getLetters().compareTo(s2.getLetters());
    }
}
