/*
 * Converts Chinese text to Hanyu Pinyin with pinyin4j, and groups and sorts names by their pinyin
 * initials. blockSort first sorts the given array in place by the full pinyin from toPinYinString.
 * It then puts each String into one of five buckets by the letter from getInitial: A–G, H–N, O–T,
 * U–Z, and everything else. getBlockName turns those buckets into one display string, giving the
 * four letter buckets headers and joining names with splitJoint. toPinYin and getPinYin handle
 * search-style conversion, each with its own output format.
 */
package com.mobile.iroaming.util;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.iroaming.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtil {

    /**
     * Shared format used only by toPinYin: lowercase, no tones, and ü written as the Unicode
     * letter.
     */
    private static final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    static {
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    }

    private PinYinUtil() {
    }

    /**
     * 获取字符的所有可能的拼音
     *
     * @param chineseCharOnly 是否只判断中文字符
     * @return 由字符的拼音拆分的字母组成的Set
     */
    @Nullable
    public static Set<Character> toPinYin(String name, boolean chineseCharOnly) {
        Set<Character> set = null;
        if (name == null || name.isEmpty()) {
            return null;
        }
        char[] chars = name.toCharArray();
        for (char c : chars) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                // When chineseCharOnly is false, a non-Chinese character adds itself, lowercased
                // below, so "A1" adds 'a' and '1'. When it is true, such characters are skipped.
                if (!chineseCharOnly && pinyin == null) {
                    pinyin = new String[]{String.valueOf(c)};
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyin == null || pinyin.length == 0) {
                continue;
            }
            for (String s : pinyin) {
                if (s == null || s.isEmpty()) {
                    continue;
                }
                char[] cPinyin = s.toLowerCase().toCharArray();
                for (char pChar : cPinyin) {
                    // The set is created lazily, so an input with no usable characters returns
                    // null rather than an empty set.
                    if (set == null) {
                        set = new HashSet<>();
                    }
                    set.add(pChar);
                }
            }
        }
        return set;
    }

    /**
     * Converts only characters in U+4E00–U+9FA5, using their first reading, and writes ü as "v".
     * All other characters are copied unchanged. Input must be non-null because of trim(). If the
     * format throws, the text built so far is returned.
     */
    public static String getPinYin(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        char[] input = inputString.trim().toCharArray();
        String output = "";
        try {
            for (int i = 0; i < input.length; i++) {
                if (Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
                    output += temp[0];
                } else
                    output += Character.toString(input[i]);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Uses pinyin4j's default format, which includes tone digits, and takes the first reading of
     * each character. Non-Chinese characters are appended as they are. Sorting uses this string as
     * its key.
     */
    @Nullable
    public static String toPinYinString(String txt) {
        if (txt == null || txt.isEmpty()) {
            return null;
        }
        String PY = "";
        char[] chars = txt.toCharArray();
        for (char c : chars) {
            String[] ss = PinyinHelper.toHanyuPinyinStringArray(c);
            if (ss != null && ss.length > 0) {
                PY += ss[0];
            } else {
                PY += c;
            }
        }
        return PY;
    }

    /**
     * Bucket 3 (U–Z) gets no trailing newline. The fifth bucket has no header and is placed on a
     * new line after whatever came before it. Empty buckets are left out entirely.
     */
    public static String getBlockName(@NonNull Context context, Object[] list) {
        List<List<String>> blocks = blockSort(list);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < blocks.size(); i++) {
            List<String> nameList = blocks.get(i);
            if (nameList == null || nameList.isEmpty()) {
                continue;
            }
            switch (i) {
                case 0:
                    builder.append("\u3010 A - G \u3011");
                    builder.append(splitJoint(context, nameList));
                    builder.append("\n");
                    break;
                case 1:
                    builder.append("\u3010 H - N \u3011");
                    builder.append(splitJoint(context, nameList));
                    builder.append("\n");
                    break;
                case 2:
                    builder.append("\u3010 O - T \u3011");
                    builder.append(splitJoint(context, nameList));
                    builder.append("\n");
                    break;
                case 3:
                    builder.append("\u3010 U - Z \u3011");
                    builder.append(splitJoint(context, nameList));
                    break;
                default:
                    builder.append("\n");
                    builder.append(splitJoint(context, nameList));
                    break;
            }
        }
        return builder.toString();
    }

    @NonNull
    public static String splitJoint(@NonNull Context context, List<String> nameList) {
        String result = "";
        if (nameList == null || nameList.isEmpty()) {
            return result;
        }
        for (int j = 0; j < nameList.size(); j++) {
            result += nameList.get(j);
            if (j < nameList.size() - 1) {
                result += context.getString(R.string.comma);
            }
        }
        return result;
    }

    /**
     * The list must be non-null. It is reordered in place, so the caller's array ends up sorted,
     * and each bucket then keeps that sorted order. For example, "北京" has initial 'b' and goes to
     * the first bucket.
     */
    public static List<List<String>> blockSort(Object[] list) {
        List<List<String>> result = new ArrayList<>();
        List<String> group1_6 = new ArrayList<>(), group7_13 = new ArrayList<>(), group14_19 = new ArrayList<>(), group20_25 = new ArrayList<>(), group26 = new ArrayList<>();
        result.add(group1_6);
        result.add(group7_13);
        result.add(group14_19);
        result.add(group20_25);
        result.add(group26);
        PinYinUtil.sort(list);
        // Only String elements are placed into buckets; other objects are skipped.
        for (Object o : list) {
            if (o instanceof String) {
                String name = (String) o;
                char c = getInitial(name);
                if (c >= 'a' && c <= 'g' || c >= 'A' && c <= 'G') {
                    group1_6.add(name);
                } else if (c >= 'h' && c <= 'n' || c >= 'H' && c <= 'N') {
                    group7_13.add(name);
                } else if (c >= 'o' && c <= 't' || c >= 'O' && c <= 'T') {
                    group14_19.add(name);
                } else if (c >= 'u' && c <= 'z' || c >= 'U' && c <= 'Z') {
                    group20_25.add(name);
                } else {
                    group26.add(name);
                }
            }
        }
        return result;
    }

    /**
     * Returns the first letter of the first reading of the first character, or that character
     * itself when pinyin4j has no reading. The name must be non-empty, because charAt(0) is read
     * before any check.
     */
    public static char getInitial(String name) {
        char c = name.charAt(0);
        String[] ss = PinyinHelper.toHanyuPinyinStringArray(c);
        if (ss != null && ss.length != 0) {
            c = ss[0].charAt(0);
        }
        return c;
    }

    public static void sort(Object[] list) {
        if (list == null || list.length == 0) {
            return;
        }
        // The comparator casts each element to String. The ordering is case-insensitive on the
        // pinyin strings, so names sort alphabetically by how they are pronounced.
        Arrays.sort(list, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                int result = 0;
                //对字母的排序
                String py1 = PinYinUtil.toPinYinString((String) lhs);
                // A null or empty left-hand key counts as equal to anything.
                if (py1 == null || py1.isEmpty()) {
                    return result;
                }
                String py2 = PinYinUtil.toPinYinString((String) rhs);
                result = py1.compareToIgnoreCase(py2);
                return result;
            }
        });
    }
}
