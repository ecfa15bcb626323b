/*
 * Fills a BreakPoint with the preset value, column count, span, margin and gutter for its level.
 * BreakPoint's constructor calls it.
 */
package app.grid;

import responsive.ResponsiveDimens;

public class BreakPointUtils {

    public static void applyLevelDefaults(BreakPoint breakPoint) {
        // Level 1 gives 2 columns at value 200, level 2 gives 4 at 480, level 4 gives 8 at 920,
        // and levels 8 and 16 both give 12 at 2000. The gutter is 8 for each of these. Span and
        // margin for level 2 and above come from ResponsiveDimens.
        switch (breakPoint.getLevel()) {
            case 1:
                breakPoint.setValue(200)
                        .setColumn(2)
                        .setSpan(8)
                        .setMargin(8)
                        .setGutter(8);
                break;
            case 2:
                breakPoint.setValue(480)
                        .setColumn(4)
                        .setSpan(ResponsiveDimens.Narrow.SPAN)
                        .setMargin(ResponsiveDimens.Narrow.MARGIN)
                        .setGutter(8);
                break;
            case 4:
                breakPoint.setValue(920)
                        .setColumn(8)
                        .setSpan(ResponsiveDimens.Medium.SPAN)
                        .setMargin(ResponsiveDimens.Medium.MARGIN)
                        .setGutter(8);
                break;
            case 8:
                breakPoint.setValue(2000)
                        .setColumn(12)
                        .setSpan(ResponsiveDimens.Wide.SPAN)
                        .setMargin(ResponsiveDimens.Wide.MARGIN)
                        .setGutter(8);
                break;

            case 16:
                breakPoint.setValue(2000)
                        .setColumn(12)
                        .setSpan(ResponsiveDimens.Wide.SPAN)
                        .setMargin(ResponsiveDimens.Wide.MARGIN)
                        .setGutter(8);
                break;
            // Any other level leaves the fields untouched, so a new BreakPoint keeps zeros.
            default:
                break;
        }
    }
}
