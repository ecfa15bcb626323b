/*
 * Turns strings into character sets and pinyin text. CJK ideographs are handed one at a time to
 * PinyinUtil.toPinyin, and other characters pass through. extractLetters uses isAscii to decide
 * which characters are converted. All methods are static and keep no state.
 */
package app.util;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

import pinyin.PinyinUtil;

public class CharUtil {
    /**
     * When lowerCase is true, lowercasing uses the default locale.
     */
    public static Set<Character> toCharSet(String text, boolean lowerCase) {
        // Null text throws, whether or not lowerCase is set.
        if (lowerCase) {
            text = text.toLowerCase();
        }
        return charArrayToSet(text.toCharArray());
    }

    public static Set<Character> charArrayToSet(char... chars) {
        // Duplicates collapse, so "aab" gives {a, b}; an empty array gives an empty set.
        HashSet hashSet = new HashSet();
        for (char c : chars) {
            hashSet.add(Character.valueOf(c));
        }
        return hashSet;
    }

    public static String toPinyinString(String text) {
        if (text == null) {
            return "";
        }
        char[] charArray = text.trim().toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < charArray.length; i++) {
            // Each character is tested alone against U+4E00 to U+9FA5; others, such as "1" or "é",
            // are appended unchanged.
            if (Character.toString(charArray[i]).matches("[\\u4E00-\\u9FA5]+")) {
                sb.append(PinyinUtil.toPinyin(charArray[i]));
            } else {
                sb.append(charArray[i]);
            }
        }
        return sb.toString();
    }

    public static boolean containsDigit(String text) {
        // Only ASCII digits count, and null text throws.
        return text.matches(".*[0-9].*");
    }

    public static boolean isAscii(char c) {
        return c <= 127;
    }

    /**
     * With lettersOnly true, ASCII is skipped and other characters contribute their pinyin letters; with lettersOnly
     * false, each character is kept. All are lowercased. Returns null when the input is empty or
     * nothing is collected.
     */
    @Nullable
    public static Set<Character> extractLetters(String text, boolean lettersOnly) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        HashSet hashSet = null;
        for (char c : text.toCharArray()) {
            if (!isAscii(c) || !lettersOnly) {
                char[] charArray = PinyinUtil.toPinyin(c).toCharArray();
                if (!lettersOnly) {
                    // When every character is kept, the pinyin just computed is discarded and the
                    // character itself is used, so "Ab" gives {a, b}.
                    charArray = new char[]{c};
                }
                if (charArray.length != 0) {
                    for (char c2 : charArray) {
                        // Creating the set lazily is what makes an all-ASCII input with
                        // lettersOnly true return null.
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
