package pinyin;

/**
 * Pinyin indexes of the characters U+4E00 + 1 * 7000 onwards (see PinyinData).
 */
final class PinyinTableTwo {

    static final byte[] bits = PinyinData.BITS[1];

    static final byte[] values = PinyinData.VALUES[1];

    private PinyinTableTwo() {
    }
}
