/*
 * Sorts LocationLetterBean items by their letters string and provides one shared comparator
 * instance. getInstance uses double-checked locking on a volatile field, so concurrent first calls
 * still end up with one instance.
 */
package app.util;

import android.text.TextUtils;

import com.mobile.iroaming.bean.LocationLetterBean;

import java.util.Comparator;

/**
 * 对字母进行排序工具类
 */
public class LocationLetterComparator implements Comparator<LocationLetterBean> {

    public static volatile LocationLetterComparator instance;
    public static LocationLetterComparator getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (LocationLetterComparator.class) {
            if (instance == null) {
                instance = new LocationLetterComparator();
            }
        }
        return instance;
    }
    /**
     * An empty value sorts before any non-empty value. "@" sorts before everything
     * and "#" after everything. Anything else uses plain String order.
     */
    @Override
    public int compare(LocationLetterBean o1, LocationLetterBean o2) {
        String F = o1.getLetters();
        String S = o2.getLetters();
        // 字母为空时排在前面
        boolean e1 = TextUtils.isEmpty(F);
        boolean e2 = TextUtils.isEmpty(S);
        if (e1 || e2) return e1 == e2 ? 0 : (e1 ? -1 : 1);
        // Equal strings return 0 before the "@"/"#" checks, so two "@" or two "#" compare as equal
        // instead of both returning -1.
        if (F.equals(S)) return 0;
        // "@" 排在最前，"#" 排在最后
        if (o1.getLetters().equals("@") || o2.getLetters().equals("#")) return -1;
        if (o1.getLetters().equals("#") || o2.getLetters().equals("@")) return 1;
        return F.compareTo(S);
    }

}
