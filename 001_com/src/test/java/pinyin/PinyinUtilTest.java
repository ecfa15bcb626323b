/*
 * Checks PinyinUtil's single-character conversion: Chinese characters give upper-case pinyin,
 * other characters come back unchanged, and isChinese tells the two apart.
 */
package pinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinyinUtilTest {

    @Test
    public void convertsChineseAndKeepsOtherCharacters() {
        assertEquals("ZHONG", PinyinUtil.toPinyin('中'));
        assertEquals("GUO", PinyinUtil.toPinyin('国'));
        // ü is written as V, so 绿 gives "LV".
        assertEquals("LV", PinyinUtil.toPinyin('绿'));
        assertEquals("a", PinyinUtil.toPinyin('a'));
        assertTrue(PinyinUtil.isChinese('日'));
        assertFalse(PinyinUtil.isChinese('1'));
    }
}
