package com.mobile.cos.fendevex.client.util;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Static lookup from a three-digit mobile country code (MCC) to a lower-case two-letter country
 * code. The table is filled once in the static block and is searched linearly, so each lookup
 * costs at most one pass over about 240 entries.
 */
public class CountryCodes {

    final public static String TAG = CountryCodes.class.getSimpleName() + "_cos";

    /**
     * One row of the table. The constructor is package-private, so rows can only be created inside
     * this package.
     */
    public static class MccEntry {
        public final int mcc;
        public final String countryIso;

        MccEntry(int mcc, String countryIso) {
            this.mcc = mcc;
            this.countryIso = countryIso;
        }
    }
    /**
     * Reads the system property shown below through reflection on android.os.SystemProperties and
     * returns it unchanged as a string; callers must parse it themselves. It returns "" when the
     * property is unset, when it reads exactly "00", or when reflection fails for any reason.
     */
    public static String getVivoMcc() {
        String currentMcc = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method1 = clazz.getDeclaredMethod("get", String.class, String.class);
            // get is static, so the receiver argument is ignored. A null result makes toString()
            // throw, the catch below handles that, and the method returns "".
            Object result = method1.invoke(clazz, "persist.radio.vivo.mcc", "");
            // Only the exact string "00" is filtered out. Any other value, including non-numeric
            // text, is passed through without checks.
            if(!result.toString().equals("00")){
                currentMcc =result.toString();
                LogUtil.debug(TAG,"Current Mcc:" + result.toString());
            }
        } catch (Exception e) {
            LogUtil.debug(TAG,"exception = " + e.toString());
        }
        return currentMcc;
    }
    /**
     * Returns the country code of the first row whose MCC equals the argument, or "" (never null)
     * when there is no such row. For example, 262 gives "de", and 999 or a negative number gives
     * "".
     */
    public static String getCountryIsoByMcc(int mcc) {
        for (MccEntry entry : mccEntries) {
            if (entry.mcc == mcc) {
                return entry.countryIso;
            }
        }
        return "";
    }
    /**
     * 240 is only the starting capacity. The block below adds more rows than that, so the list
     * grows once. The field is mutable and package-visible, and lookups see any change made to it.
     */
    static ArrayList<MccEntry> mccEntries  = new ArrayList<>(240);
    static {
        // Rows are kept in ascending MCC order to make them easy to scan. The lookup does not
        // depend on this order. Because the first match wins, a repeated MCC would hide every
        // later row with that code. Each MCC currently appears only once.
        mccEntries.add(new MccEntry(202, "gr"));
        mccEntries.add(new MccEntry(204, "nl"));
        mccEntries.add(new MccEntry(206, "be"));
        mccEntries.add(new MccEntry(208, "fr"));
        mccEntries.add(new MccEntry(212, "mc"));
        mccEntries.add(new MccEntry(213, "ad"));
        mccEntries.add(new MccEntry(214, "es"));
        mccEntries.add(new MccEntry(216, "hu"));
        mccEntries.add(new MccEntry(218, "ba"));
        mccEntries.add(new MccEntry(219, "hr"));
        mccEntries.add(new MccEntry(220, "rs"));
        mccEntries.add(new MccEntry(221, "xk"));
        mccEntries.add(new MccEntry(222, "it"));
        mccEntries.add(new MccEntry(225, "va"));
        mccEntries.add(new MccEntry(226, "ro"));
        mccEntries.add(new MccEntry(228, "ch"));
        mccEntries.add(new MccEntry(230, "cz"));
        mccEntries.add(new MccEntry(231, "sk"));
        mccEntries.add(new MccEntry(232, "at"));
        // Several MCCs can share one country code, as 234 and 235 both do here. Mapping a country
        // back to one MCC is therefore ambiguous.
        mccEntries.add(new MccEntry(234, "gb"));
        mccEntries.add(new MccEntry(235, "gb"));
        mccEntries.add(new MccEntry(238, "dk"));
        mccEntries.add(new MccEntry(240, "se"));
        mccEntries.add(new MccEntry(242, "no"));
        mccEntries.add(new MccEntry(244, "fi"));
        mccEntries.add(new MccEntry(246, "lt"));
        mccEntries.add(new MccEntry(247, "lv"));
        mccEntries.add(new MccEntry(248, "ee"));
        mccEntries.add(new MccEntry(250, "ru"));
        mccEntries.add(new MccEntry(255, "ua"));
        mccEntries.add(new MccEntry(257, "by"));
        mccEntries.add(new MccEntry(259, "md"));
        mccEntries.add(new MccEntry(260, "pl"));
        mccEntries.add(new MccEntry(262, "de"));
        mccEntries.add(new MccEntry(266, "gi"));
        mccEntries.add(new MccEntry(268, "pt"));
        mccEntries.add(new MccEntry(270, "lu"));
        mccEntries.add(new MccEntry(272, "ie"));
        mccEntries.add(new MccEntry(274, "is"));
        mccEntries.add(new MccEntry(276, "al"));
        mccEntries.add(new MccEntry(278, "mt"));
        mccEntries.add(new MccEntry(280, "cy"));
        // Country code "ge" appears under both 282 and 289.
        mccEntries.add(new MccEntry(282, "ge"));
        mccEntries.add(new MccEntry(283, "am"));
        mccEntries.add(new MccEntry(284, "bg"));
        mccEntries.add(new MccEntry(286, "tr"));
        mccEntries.add(new MccEntry(288, "fo"));
        mccEntries.add(new MccEntry(289, "ge"));
        mccEntries.add(new MccEntry(290, "gl"));
        mccEntries.add(new MccEntry(292, "sm"));
        mccEntries.add(new MccEntry(293, "si"));
        mccEntries.add(new MccEntry(294, "mk"));
        mccEntries.add(new MccEntry(295, "li"));
        mccEntries.add(new MccEntry(297, "me"));
        mccEntries.add(new MccEntry(302, "ca"));
        mccEntries.add(new MccEntry(308, "pm"));
        // The seven codes 310 to 316 all map to "us". Removing any one of them makes that code
        // return "".
        mccEntries.add(new MccEntry(310, "us"));
        mccEntries.add(new MccEntry(311, "us"));
        mccEntries.add(new MccEntry(312, "us"));
        mccEntries.add(new MccEntry(313, "us"));
        mccEntries.add(new MccEntry(314, "us"));
        mccEntries.add(new MccEntry(315, "us"));
        mccEntries.add(new MccEntry(316, "us"));
        mccEntries.add(new MccEntry(330, "pr"));
        mccEntries.add(new MccEntry(332, "vi"));
        mccEntries.add(new MccEntry(334, "mx"));
        mccEntries.add(new MccEntry(338, "jm"));
        mccEntries.add(new MccEntry(340, "gp"));
        mccEntries.add(new MccEntry(342, "bb"));
        mccEntries.add(new MccEntry(344, "ag"));
        mccEntries.add(new MccEntry(346, "ky"));
        mccEntries.add(new MccEntry(348, "vg"));
        mccEntries.add(new MccEntry(350, "bm"));
        mccEntries.add(new MccEntry(352, "gd"));
        mccEntries.add(new MccEntry(354, "ms"));
        mccEntries.add(new MccEntry(356, "kn"));
        mccEntries.add(new MccEntry(358, "lc"));
        mccEntries.add(new MccEntry(360, "vc"));
        mccEntries.add(new MccEntry(362, "cw"));
        mccEntries.add(new MccEntry(363, "aw"));
        mccEntries.add(new MccEntry(364, "bs"));
        mccEntries.add(new MccEntry(365, "ai"));
        mccEntries.add(new MccEntry(366, "dm"));
        mccEntries.add(new MccEntry(368, "cu"));
        mccEntries.add(new MccEntry(370, "do"));
        mccEntries.add(new MccEntry(372, "ht"));
        mccEntries.add(new MccEntry(374, "tt"));
        mccEntries.add(new MccEntry(376, "tc"));
        mccEntries.add(new MccEntry(400, "az"));
        mccEntries.add(new MccEntry(401, "kz"));
        mccEntries.add(new MccEntry(402, "bt"));
        // The codes 404, 405 and 406 all give "in".
        mccEntries.add(new MccEntry(404, "in"));
        mccEntries.add(new MccEntry(405, "in"));
        mccEntries.add(new MccEntry(406, "in"));
        mccEntries.add(new MccEntry(410, "pk"));
        mccEntries.add(new MccEntry(412, "af"));
        mccEntries.add(new MccEntry(413, "lk"));
        mccEntries.add(new MccEntry(414, "mm"));
        mccEntries.add(new MccEntry(415, "lb"));
        mccEntries.add(new MccEntry(416, "jo"));
        mccEntries.add(new MccEntry(417, "sy"));
        mccEntries.add(new MccEntry(418, "iq"));
        mccEntries.add(new MccEntry(419, "kw"));
        mccEntries.add(new MccEntry(420, "sa"));
        mccEntries.add(new MccEntry(421, "ye"));
        mccEntries.add(new MccEntry(422, "om"));
        mccEntries.add(new MccEntry(423, "ps"));
        // Country code "ae" is stored three times: under 424, 430 and 431.
        mccEntries.add(new MccEntry(424, "ae"));
        mccEntries.add(new MccEntry(425, "il"));
        mccEntries.add(new MccEntry(426, "bh"));
        mccEntries.add(new MccEntry(427, "qa"));
        mccEntries.add(new MccEntry(428, "mn"));
        mccEntries.add(new MccEntry(429, "np"));
        mccEntries.add(new MccEntry(430, "ae"));
        mccEntries.add(new MccEntry(431, "ae"));
        mccEntries.add(new MccEntry(432, "ir"));
        mccEntries.add(new MccEntry(434, "uz"));
        mccEntries.add(new MccEntry(436, "tj"));
        mccEntries.add(new MccEntry(437, "kg"));
        mccEntries.add(new MccEntry(438, "tm"));
        // The codes 440 and 441 both give "jp".
        mccEntries.add(new MccEntry(440, "jp"));
        mccEntries.add(new MccEntry(441, "jp"));
        mccEntries.add(new MccEntry(450, "kr"));
        mccEntries.add(new MccEntry(452, "vn"));
        mccEntries.add(new MccEntry(454, "hk"));
        mccEntries.add(new MccEntry(455, "mo"));
        mccEntries.add(new MccEntry(456, "kh"));
        mccEntries.add(new MccEntry(457, "la"));
        // The codes 460 and 461 both give "cn".
        mccEntries.add(new MccEntry(460, "cn"));
        mccEntries.add(new MccEntry(461, "cn"));
        mccEntries.add(new MccEntry(466, "tw"));
        mccEntries.add(new MccEntry(467, "kp"));
        mccEntries.add(new MccEntry(470, "bd"));
        mccEntries.add(new MccEntry(472, "mv"));
        mccEntries.add(new MccEntry(502, "my"));
        mccEntries.add(new MccEntry(505, "au"));
        mccEntries.add(new MccEntry(510, "id"));
        mccEntries.add(new MccEntry(514, "tl"));
        mccEntries.add(new MccEntry(515, "ph"));
        mccEntries.add(new MccEntry(520, "th"));
        mccEntries.add(new MccEntry(525, "sg"));
        mccEntries.add(new MccEntry(528, "bn"));
        mccEntries.add(new MccEntry(530, "nz"));
        mccEntries.add(new MccEntry(534, "mp"));
        mccEntries.add(new MccEntry(535, "gu"));
        mccEntries.add(new MccEntry(536, "nr"));
        mccEntries.add(new MccEntry(537, "pg"));
        mccEntries.add(new MccEntry(539, "to"));
        mccEntries.add(new MccEntry(540, "sb"));
        mccEntries.add(new MccEntry(541, "vu"));
        mccEntries.add(new MccEntry(542, "fj"));
        mccEntries.add(new MccEntry(543, "wf"));
        mccEntries.add(new MccEntry(544, "as"));
        mccEntries.add(new MccEntry(545, "ki"));
        mccEntries.add(new MccEntry(546, "nc"));
        mccEntries.add(new MccEntry(547, "pf"));
        mccEntries.add(new MccEntry(548, "ck"));
        mccEntries.add(new MccEntry(549, "ws"));
        mccEntries.add(new MccEntry(550, "fm"));
        mccEntries.add(new MccEntry(551, "mh"));
        mccEntries.add(new MccEntry(552, "pw"));
        mccEntries.add(new MccEntry(553, "tv"));
        mccEntries.add(new MccEntry(554, "tk"));
        mccEntries.add(new MccEntry(555, "nu"));
        mccEntries.add(new MccEntry(602, "eg"));
        mccEntries.add(new MccEntry(603, "dz"));
        mccEntries.add(new MccEntry(604, "ma"));
        mccEntries.add(new MccEntry(605, "tn"));
        mccEntries.add(new MccEntry(606, "ly"));
        mccEntries.add(new MccEntry(607, "gm"));
        mccEntries.add(new MccEntry(608, "sn"));
        mccEntries.add(new MccEntry(609, "mr"));
        mccEntries.add(new MccEntry(610, "ml"));
        mccEntries.add(new MccEntry(611, "gn"));
        mccEntries.add(new MccEntry(612, "ci"));
        mccEntries.add(new MccEntry(613, "bf"));
        mccEntries.add(new MccEntry(614, "ne"));
        mccEntries.add(new MccEntry(615, "tg"));
        mccEntries.add(new MccEntry(616, "bj"));
        mccEntries.add(new MccEntry(617, "mu"));
        mccEntries.add(new MccEntry(618, "lr"));
        mccEntries.add(new MccEntry(619, "sl"));
        mccEntries.add(new MccEntry(620, "gh"));
        mccEntries.add(new MccEntry(621, "ng"));
        mccEntries.add(new MccEntry(622, "td"));
        mccEntries.add(new MccEntry(623, "cf"));
        mccEntries.add(new MccEntry(624, "cm"));
        mccEntries.add(new MccEntry(625, "cv"));
        mccEntries.add(new MccEntry(626, "st"));
        mccEntries.add(new MccEntry(627, "gq"));
        mccEntries.add(new MccEntry(628, "ga"));
        mccEntries.add(new MccEntry(629, "cg"));
        mccEntries.add(new MccEntry(630, "cd"));
        mccEntries.add(new MccEntry(631, "ao"));
        mccEntries.add(new MccEntry(632, "gw"));
        mccEntries.add(new MccEntry(633, "sc"));
        mccEntries.add(new MccEntry(634, "sd"));
        mccEntries.add(new MccEntry(635, "rw"));
        mccEntries.add(new MccEntry(636, "et"));
        mccEntries.add(new MccEntry(637, "so"));
        mccEntries.add(new MccEntry(638, "dj"));
        mccEntries.add(new MccEntry(639, "ke"));
        mccEntries.add(new MccEntry(640, "tz"));
        mccEntries.add(new MccEntry(641, "ug"));
        mccEntries.add(new MccEntry(642, "bi"));
        mccEntries.add(new MccEntry(643, "mz"));
        mccEntries.add(new MccEntry(645, "zm"));
        mccEntries.add(new MccEntry(646, "mg"));
        mccEntries.add(new MccEntry(647, "re"));
        mccEntries.add(new MccEntry(648, "zw"));
        mccEntries.add(new MccEntry(649, "na"));
        mccEntries.add(new MccEntry(650, "mw"));
        mccEntries.add(new MccEntry(651, "ls"));
        mccEntries.add(new MccEntry(652, "bw"));
        mccEntries.add(new MccEntry(653, "sz"));
        mccEntries.add(new MccEntry(654, "km"));
        mccEntries.add(new MccEntry(655, "za"));
        mccEntries.add(new MccEntry(657, "er"));
        mccEntries.add(new MccEntry(658, "sh"));
        mccEntries.add(new MccEntry(659, "ss"));
        mccEntries.add(new MccEntry(702, "bz"));
        mccEntries.add(new MccEntry(704, "gt"));
        mccEntries.add(new MccEntry(706, "sv"));
        mccEntries.add(new MccEntry(708, "hn"));
        mccEntries.add(new MccEntry(710, "ni"));
        mccEntries.add(new MccEntry(712, "cr"));
        mccEntries.add(new MccEntry(714, "pa"));
        mccEntries.add(new MccEntry(716, "pe"));
        mccEntries.add(new MccEntry(722, "ar"));
        mccEntries.add(new MccEntry(724, "br"));
        mccEntries.add(new MccEntry(730, "cl"));
        mccEntries.add(new MccEntry(732, "co"));
        mccEntries.add(new MccEntry(734, "ve"));
        mccEntries.add(new MccEntry(736, "bo"));
        mccEntries.add(new MccEntry(738, "gy"));
        mccEntries.add(new MccEntry(740, "ec"));
        mccEntries.add(new MccEntry(742, "gf"));
        mccEntries.add(new MccEntry(744, "py"));
        mccEntries.add(new MccEntry(746, "sr"));
        mccEntries.add(new MccEntry(748, "uy"));
        mccEntries.add(new MccEntry(750, "fk"));
    }
}
