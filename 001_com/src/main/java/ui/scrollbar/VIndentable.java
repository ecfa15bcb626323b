/*
 * Defines indent and grid-margin operations for a view. Each default method forwards to the object
 * from getIndentHelper, and when that is null it falls back to 0, null or doing nothing;
 * getIndentHelper itself returns null by default. Implementers either override getIndentHelper to
 * delegate, or override the methods directly, as IndentDelegate does. The static create factory
 * uses ROM checks to decide between an IndentDelegate and null, so callers must handle a null
 * result.
 */
package ui.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.torviria.core.utils.p_2;
import com.torviria.core.utils.u_2;
import com.torviria.core.utils.w_2;

public interface VIndentable {

    default void applyConfiguration(Configuration config) {
        if (getIndentHelper() != null) {
            getIndentHelper().applyConfiguration(config);
        }
    }

    /**
     * Returns null unless the checks below enable indenting, so callers must test the result
     * before use.
     */
    static VIndentable create(View view, Context context) {
        boolean enable = false;
        float priVersion = w_2.c(context);
        String currentTheme = u_2.h();
        boolean isFunTouch = "Funtouch".equals(currentTheme);
        // Enabled when the theme string equals the compared literal, u_2.u() is false and the
        // version is above 14, or when u_2.u() is true and the version is above 6. For example,
        // with u_2.u() true, 6.0 gives null and 6.5 gives an IndentDelegate; on the matching theme
        // with u_2.u() false, 14.0 gives null.
        if ((isFunTouch && !u_2.u() && priVersion > 14f)
                || (u_2.u() && priVersion > 6f)) {
            enable = true;
        }
        // This diagnostic line is only built and logged when the p_2.b debug flag is set.
        if (p_2.b) {
            p_2.a("vscrollbar_6.0.1.1 romVersion=" + priVersion + " isFunTouch=" + isFunTouch);
        }
        if (enable) {
            return new IndentDelegate(view, context);
        } else {
            return null;
        }
    }

    default int getCustomDefaultIndent() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getCustomDefaultIndent();
        }
        return 0;
    }

    default int getFoldPageMargin() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getFoldPageMargin();
        }
        return 0;
    }

    default int getGridIndent() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getGridIndent();
        }
        return 0;
    }

    /**
     * An implementation must not return itself here unless it also overrides the forwarding
     * methods, since each default would then call itself without end.
     */
    default VIndentable getIndentHelper() {
        return null;
    }

    default int getIndentType() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getIndentType();
        }
        return 0;
    }

    default int getOffset() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getOffset();
        }
        return 0;
    }


    /**
     * Returns Object so the interface needs no grid type; IndentDelegate narrows it to
     * GridDelegate.
     */
    default Object getVGridDelegate() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getVGridDelegate();
        }
        return null;
    }

    default void setCardStyle(boolean isCardStyle) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCardStyle(isCardStyle);
        }
    }

    default void setCustomDefaultIndent(int customDefaultIndent) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCustomDefaultIndent(customDefaultIndent);
        }
    }

    default void setFoldPageMargin(int foldPageMargin) {
        if (getIndentHelper() != null) {
            getIndentHelper().setFoldPageMargin(foldPageMargin);
        }
    }

    default void setGridIndent(boolean gridIndent) {
        if (getIndentHelper() != null) {
            getIndentHelper().setGridIndent(gridIndent);
        }
    }

    default void setLeftSplitScreen(boolean isLeft) {
        if (getIndentHelper() != null) {
            getIndentHelper().setLeftSplitScreen(isLeft);
        }
    }

    default void setIndentType(int indentType) {
        if (getIndentHelper() != null) {
            getIndentHelper().setIndentType(indentType);
        }
    }

    default void setOffset(int offset) {
        if (getIndentHelper() != null) {
            getIndentHelper().setOffset(offset);
        }
    }

    default void setSplitScreen(boolean splitScreen) {
        if (getIndentHelper() != null) {
            getIndentHelper().setSplitScreen(splitScreen);
        }
    }
}
