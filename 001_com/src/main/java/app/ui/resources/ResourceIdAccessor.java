/*
 * Maps fixed getter names to resource id constants held in StyleIds, ColorIds, IntegerIds and
 * ItemIds, so callers reach these ids through methods. Every getter except getIdLowerX returns one
 * constant unconditionally. getIdLowerX chooses among three integer ids based on its two
 * arguments.
 */
package app.ui.resources;

public class ResourceIdAccessor {

    public static int getIdUpperA() {
        return StyleIds.styleIdE;
    }

    public static int getIdUpperB() {
        return ColorIds.colorIdM;
    }

    public static int getIdUpperC() {
        // Returns one of the two ItemIds constants; getIdLowerU returns the other.
        return ItemIds.firstItemId;
    }

    /**
     * Returns the same constant as getIdLowerI.
     */
    public static int getIdUpperD() {
        return ColorIds.colorIdN;
    }

    public static int getIdUpperE() {
        return StyleIds.styleIdH;
    }


    public static int getIdLowerA() {
        return IntegerIds.integerIdD;
    }

    public static int getIdLowerB() {
        return IntegerIds.integerIdE;
    }

    public static int getIdLowerC() {
        return ColorIds.colorIdJ;
    }

    public static int getIdLowerD() {
        return IntegerIds.integerIdC;
    }

    public static int getIdLowerE() {
        return IntegerIds.integerIdA;
    }

    public static int getIdLowerF() {
        return IntegerIds.integerIdB;
    }

    public static int getIdLowerG() {
        return IntegerIds.integerIdF;
    }

    public static int getIdLowerH() {
        return IntegerIds.integerIdI;
    }

    /**
     * Returns the same constant as getIdUpperD.
     */
    public static int getIdLowerI() {
        return ColorIds.colorIdN;
    }

    public static int getIdLowerJ() {
        return IntegerIds.integerIdH;
    }

    public static int getIdLowerK() {
        return IntegerIds.integerIdJ;
    }

    public static int getIdLowerL() {
        return IntegerIds.integerIdK;
    }

    public static int getIdLowerM() {
        return IntegerIds.integerIdL;
    }

    public static int getIdLowerN() {
        return IntegerIds.integerIdG;
    }

    public static int getIdLowerO() {
        return IntegerIds.integerIdM;
    }

    public static int getIdLowerP() {
        return ColorIds.colorIdF;
    }

    public static int getIdLowerQ() {
        return ColorIds.colorIdG;
    }

    public static int getIdLowerR() {
        return ColorIds.colorIdC;
    }

    public static int getIdLowerS() {
        return ColorIds.colorIdD;
    }

    public static int getIdLowerT() {
        return ColorIds.colorIdE;
    }

    public static int getIdLowerU() {
        return ItemIds.secondItemId;
    }

    public static int getIdLowerV() {
        return ColorIds.colorIdI;
    }

    public static int getIdLowerW() {
        return ColorIds.colorIdH;
    }

    /**
     * enable decides first. When it is true the result is integerIdN, whatever layoutType is. When
     * it is false, layoutType 1 gives integerIdP and every other value, such as 0 or 2, gives
     * integerIdO.
     */
    public static int getIdLowerX(boolean enable, int layoutType) {
        if (!enable) {
            if (layoutType == 1) {
                return IntegerIds.integerIdP;
            }
            return IntegerIds.integerIdO;
        }
        return IntegerIds.integerIdN;
    }

    public static int getIdLowerY() {
        return ColorIds.colorIdK;
    }

    public static int getIdLowerZ() {
        return ColorIds.colorIdL;
    }
}
