/*
 * Maps a character to pinyin: its offset from U+4E00 picks one of three 7000-entry tables, which
 * give a 9-bit index into PinyinData.PINYIN_NAMES. Index 0 means no pinyin, and U+3007 maps to
 * LING.
 */
package pinyin;

/**
 * 汉字转拼音工具类
 */
public final class PinyinUtil
{
    private static short getCharBits(byte[] bitArr, byte[] valueArr, int index)
    {
        // Bit index%8 of bitArr[index/8] adds a 9th bit. So index 10 reads valueArr[10] plus
        // BIT_MASKS[2] of bitArr[1], giving a value from 0 to 511.
        int value = valueArr[index] & 0xff;
        if ((bitArr[index / 8] & PinyinData.BIT_MASKS[index % 8]) != 0) {
            value |= 0x100;
        }
        return (short) value;
    }

    /**
     * 取汉字的拼音索引
     *
     * @param ch 汉字
     * @return 汉字拼音索引
     */
    private static int getPinyinIndex(char ch)
    {
        // 26968 and 33968 are 19968 plus 7000 and 14000, so each table is indexed from 0.
        int index = ch - 19968;
        if (index >= 0 && index < 7000) {
            return getCharBits(PinyinTableOne.bits, PinyinTableOne.values, index);
        } else if (7000 <= index && index < 14000) {
            return getCharBits(PinyinTableTwo.bits, PinyinTableTwo.values, ch - 26968);
        } else {
            return getCharBits(PinyinTableThree.bits, PinyinTableThree.values, ch - 33968);
        }
    }

    /**
     * 判断汉字是否有拼音
     *
     * @param ch 汉字
     * @return 是否有拼音
     */
    public static boolean isChinese(char ch)
    {
        return ('\u4E00' <= ch && ch <= '\u9FA5' && getPinyinIndex(ch) > 0) || '\u3007' == ch;
    }

    /**
     * 汉字转成拼音，如果非汉字，返回原字符
     *
     * @param ch 汉字
     * @return 转换后拼音
     */
    public static String toPinyin(char ch)
    {
        return isChinese(ch) ? (ch == '\u3007' ? "LING" : PinyinData.PINYIN_NAMES[getPinyinIndex(ch)]) : String.valueOf(ch);
    }

}
