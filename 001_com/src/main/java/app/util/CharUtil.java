package app.util;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

import pinyin.PinyinUtil;

public class CharUtil {
    /**
     * When z is true, lowercasing uses the default locale.
     */
    public static Set<Character> toCharSet(String str, boolean z) {
        if (z) {
            str = str.toLowerCase();
        }
        return charArrayToSet(str.toCharArray());
    }

    public static Set<Character> charArrayToSet(char... cArr) {
        HashSet hashSet = new HashSet();
        for (char c : cArr) {
            hashSet.add(Character.valueOf(c));
        }
        return hashSet;
    }

    /**
     * Trims the input, then converts only characters in U+4E00 to U+9FA5, one at a time; all
     * others are copied as they are. Null gives "".
     */
    public static String toPinyinString(String str) {
        if (str == null) {
            return "";
        }
        char[] charArray = str.trim().toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < charArray.length; i++) {
            if (Character.toString(charArray[i]).matches("[\\u4E00-\\u9FA5]+")) {
                sb.append(PinyinUtil.toPinyin(charArray[i]));
            } else {
                sb.append(charArray[i]);
            }
        }
        return sb.toString();
    }

    public static boolean containsDigit(String str) {
        return str.matches(".*[0-9].*");
    }

    public static boolean isAscii(char c) {
        return c <= 127;
    }

    /**
     * With z true, ASCII is skipped and other characters contribute their pinyin letters; with z
     * false, each character is kept. All are lowercased. Returns null when the input is empty or
     * nothing is collected.
     */
    @Nullable
    public static Set<Character> extractLetters(String str, boolean z) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        HashSet hashSet = null;
        for (char c : str.toCharArray()) {
            if (!isAscii(c) || !z) {
                char[] charArray = PinyinUtil.toPinyin(c).toCharArray();
                if (!z) {
                    charArray = new char[]{c};
                }
                if (charArray.length != 0) {
                    for (char c2 : charArray) {
                        if (hashSet == null) {
                            hashSet = new HashSet();
                        }
                        hashSet.add(Character.valueOf(Character.toLowerCase(c2)));
                    }
                }
            }
        }
        return hashSet;
    }
}
