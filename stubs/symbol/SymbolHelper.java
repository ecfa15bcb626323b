// Stand-in for the maker's symbol-icon renderer symbol.SymbolHelper (widget library, renamed package; no registry
// serves it). A plain Android build has no symbol font: isSupported() is false, so callers use plain drawables.
package symbol;

import android.util.SizeF;
import android.view.View;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

public final class SymbolHelper {
    private SymbolHelper() {
    }

    public static boolean isSupported() {
        return false;
    }

    public static boolean hasSymbol(int resId) {
        return false;
    }

    public static int getVersion() {
        return 0;
    }

    /** the symbol's size in dp, or null without a symbol font */
    public static SizeF getSymbolSize(int resId, int size, int weight) {
        return null;
    }

    public static Renderer getRenderer() {
        return new Renderer();
    }

    /** renders a symbol as a view's background */
    public static final class Renderer {
        public void render(View view, Builder builder) {
            if (builder.background != 0) {
                view.setBackgroundResource(builder.background);
            }
        }
    }

    /** symbol drawing parameters */
    public static final class Builder {
        int resId;
        SymbolType symbolType;
        ColorType colorType;
        boolean enabled;
        int style;
        int background;

        public Builder setResId(int resId) {
            this.resId = resId;
            return this;
        }

        public Builder setSymbolType(SymbolType type) {
            this.symbolType = type;
            return this;
        }

        public Builder setColorType(ColorType type) {
            this.colorType = type;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setBackground(int background) {
            this.background = background;
            return this;
        }
    }
}
