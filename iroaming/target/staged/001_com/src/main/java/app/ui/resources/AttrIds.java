package app.ui.resources;

/**
 * Index constants for the four attribute arrays below. Each prefix (full, secondary, extra) is
 * valid only for the array of the same name, and the descriptive names belong to styleableAttrs.
 */
public final class AttrIds {
    // Index fields are named after the attribute id found at that position of their array.

    public static final int secondaryAttrIndex_7f040463 = 7;

    /**
     * Example of the naming rule: 0x7f040580 is 2130969984, which sits at fullStyleableAttrs[52].
     */
    public static final int fullAttrIndex_7f040580 = 52;

    public static final int secondaryAttrIndex_7f040464 = 8;

    public static final int fullAttrIndex_7f04058a = 53;

    public static final int secondaryAttrIndex_7f040465 = 9;

    public static final int fullAttrIndex_7f04058b = 54;

    public static final int secondaryAttrIndex_7f040466 = 10;

    public static final int fullAttrIndex_7f04058c = 55;

    public static final int secondaryAttrIndex_7f040467 = 11;

    public static final int fullAttrIndex_7f04058e = 56;

    public static final int fullAttrIndex_7f040591 = 57;

    /**
     * Platform attribute positions in fullStyleableAttrs start at 0 here; position 5 has no
     * constant.
     */
    public static final int fullAttrIndex_0101000e = 0;

    public static final int fullAttrIndex_7f040592 = 58;

    public static final int fullAttrIndex_01010095 = 1;

    public static final int fullAttrIndex_7f040593 = 59;

    public static final int fullAttrIndex_01010098 = 2;

    public static final int fullAttrIndex_7f04059e = 60;

    public static final int fullAttrIndex_010100ab = 3;

    public static final int fullAttrIndex_7f04059f = 61;

    public static final int fullAttrIndex_010100af = 4;

    public static final int fullAttrIndex_7f0405cb = 62;

    public static final int fullAttrIndex_010100d7 = 6;

    public static final int fullAttrIndex_7f0405cc = 63;

    public static final int fullAttrIndex_010100d9 = 7;

    public static final int fullAttrIndex_7f0405d6 = 64;

    public static final int fullAttrIndex_010100da = 8;

    public static final int fullAttrIndex_7f0405d7 = 65;

    public static final int fullAttrIndex_010100db = 9;

    public static final int fullAttrIndex_7f040616 = 66;

    public static final int fullAttrIndex_0101011f = 10;

    public static final int fullAttrIndex_7f040652 = 67;

    public static final int fullAttrIndex_01010140 = 11;

    public static final int fullAttrIndex_7f0406e4 = 68;

    public static final int fullAttrIndex_0101014f = 12;

    public static final int fullAttrIndex_01010153 = 13;

    /**
     * extraAttrIndex values point into extraStyleableAttrs; 0x01010273 is 16843379, its first
     * entry, which also sits at fullStyleableAttrs[17].
     */
    public static final int extraAttrIndex_01010273 = 0;

    public static final int fullAttrIndex_0101015d = 14;

    public static final int extraAttrIndex_7f04057a = 1;

    public static final int fullAttrIndex_0101015f = 15;

    public static final int extraAttrIndex_7f04057b = 2;

    public static final int fullAttrIndex_0101021d = 16;

    public static final int extraAttrIndex_7f04057c = 3;

    public static final int fullAttrIndex_01010273 = 17;

    public static final int extraAttrIndex_7f04057d = 4;

    public static final int fullAttrIndex_0101031f = 18;

    public static final int extraAttrIndex_7f04057f = 5;

    public static final int fullAttrIndex_7f0401d2 = 21;

    public static final int extraAttrIndex_7f0405ce = 6;

    public static final int fullAttrIndex_7f0401ed = 23;

    public static final int extraAttrIndex_7f0405cf = 7;

    public static final int fullAttrIndex_7f04022b = 24;

    public static final int extraAttrIndex_7f0405d0 = 8;

    /**
     * Descriptive indices run 0 to 16, one per entry of styleableAttrs, and are read by
     * PressFeedbackHelper against that array only.
     */
    public static final int pressAlphaAttrIndex = 0;

    public static final int fullAttrIndex_7f04022c = 25;

    public static final int extraAttrIndex_7f0405d1 = 9;

    public static final int animationModeAttrIndex = 1;

    public static final int fullAttrIndex_7f04024d = 26;

    public static final int extraAttrIndex_7f0405d2 = 10;

    public static final int insetAttrIndex = 2;

    public static final int fullAttrIndex_7f04024e = 27;

    public static final int extraAttrIndex_7f0405d3 = 11;

    public static final int pressDurationAttrIndex = 3;

    public static final int fullAttrIndex_7f04025c = 28;

    public static final int releaseDurationAttrIndex = 4;

    public static final int fullAttrIndex_7f04027f = 29;

    public static final int enabledAttrIndex = 5;

    public static final int fullAttrIndex_7f040285 = 30;

    public static final int feedbackEnabledAttrIndex = 6;

    public static final int fullAttrIndex_7f0402ad = 31;

    public static final int pressInterpolatorAttrIndex = 7;

    public static final int fullAttrIndex_7f0402b1 = 32;

    public static final int releaseInterpolatorAttrIndex = 8;

    public static final int fullAttrIndex_7f0402b2 = 33;

    public static final int pressScaleXAttrIndex = 9;

    public static final int fullAttrIndex_7f040427 = 35;

    public static final int pressScaleYAttrIndex = 10;

    public static final int fullAttrIndex_7f040428 = 36;

    public static final int colorAttrIndex = 11;

    public static final int fullAttrIndex_7f040496 = 38;

    public static final int strokeVisibleAttrIndex = 12;

    public static final int fullAttrIndex_7f040497 = 39;

    public static final int strokeColorAttrIndex = 13;

    public static final int fullAttrIndex_7f040498 = 40;

    public static final int strokeEnabledAttrIndex = 14;

    public static final int fullAttrIndex_7f040499 = 41;

    public static final int strokeInsetAttrIndex = 15;

    public static final int fullAttrIndex_7f04049a = 42;

    public static final int strokeWidthAttrIndex = 16;

    public static final int fullAttrIndex_7f04049b = 43;

    public static final int fullAttrIndex_7f0404a6 = 44;

    /**
     * secondaryAttrIndex values 0 to 11 cover all twelve entries of secondaryStyleableAttrs.
     */
    public static final int secondaryAttrIndex_7f04045b = 0;

    public static final int fullAttrIndex_7f0404a9 = 45;

    public static final int secondaryAttrIndex_7f04045c = 1;

    public static final int fullAttrIndex_7f0404aa = 46;

    public static final int secondaryAttrIndex_7f04045d = 2;

    public static final int fullAttrIndex_7f0404ab = 47;

    public static final int secondaryAttrIndex_7f04045e = 3;

    public static final int fullAttrIndex_7f040572 = 48;

    public static final int secondaryAttrIndex_7f040460 = 4;

    public static final int fullAttrIndex_7f040574 = 49;

    public static final int secondaryAttrIndex_7f040461 = 5;

    public static final int fullAttrIndex_7f040575 = 50;

    public static final int secondaryAttrIndex_7f040462 = 6;

    public static final int fullAttrIndex_7f040579 = 51;

    /**
     * Entries are in ascending order. Inserting one shifts every later position, so the matching
     * index constants must move with it.
     */
    public static final int[] styleableAttrs = {2130968629,
            2130968633,
            2130968882,
            2130969058,
            2130969059,
            2130969069,
            2130969133,
            2130969257,
            2130969258,
            2130969639,
            2130969640,
            2130969695,
            2130969765,
            2130969766,
            2130969767,
            2130969768,
            2130969770
    };

    /**
     * Twelve entries, addressed by secondaryAttrIndex 0 to 11.
     */
    public static final int[] secondaryStyleableAttrs = {2130969691
            , 2130969692
            , 2130969693
            , 2130969694
            , 2130969696
            , 2130969697
            , 2130969698
            , 2130969699
            , 2130969700
            , 2130969701
            , 2130969702
            , 2130969703
    };

    /**
     * 69 entries: platform ids fill positions 0 to 20 and app ids 21 to 68. Positions 5, 19, 20,
     * 22, 34 and 37 have no index constant.
     */
    public static final int[] fullStyleableAttrs = {16842766,
            16842901,
            16842904,
            16842923,
            16842927,
            16842964,
            16842967,
            16842969,
            16842970,
            16842971,
            16843039,
            16843072,
            16843087,
            16843091,
            16843101,
            16843103,
            16843293,
            16843379,
            16843551,
            16843883,
            16844165,
            2130969042,
            2130969064,
            2130969069,
            2130969131,
            2130969132,
            2130969165,
            2130969166,
            2130969180,
            2130969215,
            2130969221,
            2130969261,
            2130969265,
            2130969266,
            2130969624,
            2130969639,
            2130969640,
            2130969749,
            2130969750,
            2130969751,
            2130969752,
            2130969753,
            2130969754,
            2130969755,
            2130969766,
            2130969769,
            2130969770,
            2130969771,
            2130969970,
            2130969972,
            2130969973,
            2130969977,
            2130969984,
            2130969994,
            2130969995,
            2130969996,
            2130969998,
            2130970001,
            2130970002,
            2130970003,
            2130970014,
            2130970015,
            2130970059,
            2130970060,
            2130970070,
            2130970071,
            2130970134,
            2130970194,
            2130970340
    };

    /**
     * Twelve entries; the first value also appears at fullStyleableAttrs[17].
     */
    public static final int[] extraStyleableAttrs = {16843379,
            2130969978,
            2130969979,
            2130969980,
            2130969981,
            2130969983,
            2130970062,
            2130970063,
            2130970064,
            2130970065,
            2130970066,
            2130970067
    };
}
