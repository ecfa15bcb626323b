package pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pinyin tables read by PinyinUtil, built once from pinyin4j's dictionary: PINYIN_NAMES holds the
 * upper-case syllables without tone (index 0 is "no pinyin"), and for every character of
 * U+4E00..U+9FA5 a 9-bit index into it, split into a byte of low bits (values) and one packed
 * ninth bit (bits), in three tables of 7000 characters each.
 */
final class PinyinData {

    static final int TABLE_SIZE = 7000;
    static final char FIRST_CHAR = '\u4E00';
    static final char LAST_CHAR = '\u9FA5';

    static final byte[] BIT_MASKS = {1, 2, 4, 8, 16, 32, 64, (byte) 0x80};

    static final String[] PINYIN_NAMES;

    static final byte[][] BITS = new byte[3][];
    static final byte[][] VALUES = new byte[3][];

    static {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        List<String> names = new ArrayList<>();
        names.add("");
        Map<String, Integer> nameIndex = new HashMap<>();
        int count = LAST_CHAR - FIRST_CHAR + 1;
        for (int table = 0; table < 3; table++) {
            int size = Math.min(TABLE_SIZE, count - table * TABLE_SIZE);
            BITS[table] = new byte[(size + 7) / 8];
            VALUES[table] = new byte[size];
        }
        for (int i = 0; i < count; i++) {
            int index = 0;
            try {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray((char) (FIRST_CHAR + i), format);
                if (pinyins != null && pinyins.length > 0 && pinyins[0] != null && !pinyins[0].isEmpty()) {
                    Integer known = nameIndex.get(pinyins[0]);
                    if (known == null) {
                        known = names.size();
                        names.add(pinyins[0]);
                        nameIndex.put(pinyins[0], known);
                    }
                    index = known;
                }
            } catch (Exception e) {
                index = 0;
            }
            int table = i / TABLE_SIZE;
            int pos = i % TABLE_SIZE;
            VALUES[table][pos] = (byte) (index & 0xff);
            if ((index & 0x100) != 0) {
                BITS[table][pos / 8] |= BIT_MASKS[pos % 8];
            }
        }
        PINYIN_NAMES = names.toArray(new String[0]);
    }

    private PinyinData() {
    }
}
