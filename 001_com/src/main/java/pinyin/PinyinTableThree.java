package pinyin;

/**
 * Pinyin indexes of the characters U+4E00 + 2 * 7000 onwards (see PinyinData).
 */
final class PinyinTableThree {

    static final byte[] bits = PinyinData.BITS[2];

    static final byte[] values = PinyinData.VALUES[2];

    private PinyinTableThree() {
    }
}
