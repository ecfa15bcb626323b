package pinyin;

/**
 * Pinyin indexes of the characters U+4E00 + 0 * 7000 onwards (see PinyinData).
 */
final class PinyinTableOne {

    static final byte[] bits = PinyinData.BITS[0];

    static final byte[] values = PinyinData.VALUES[0];

    private PinyinTableOne() {
    }
}
