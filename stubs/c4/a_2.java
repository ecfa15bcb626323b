// Stand-in for the maker's symbol-font icon loader (obfuscated c4.a_2; no registry serves it).
// The symbol font is not available here, so an icon is the builder's placeholder drawable, tinted
// with the builder's color and sized to its pixel size (or the symbol type's size).
package c4;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.torviria.vbaseres.token.SymbolType;

public class a_2 {
    private static final String TAG = "SymbolLoader";
    private static final a_2 INSTANCE = new a_2();

    /** Description of one symbol icon. */
    public static class a_3 {
        int codePoint;
        SymbolType symbolType;
        int weight = 400;
        int sizePx = -1;
        boolean fill;
        int color;
        boolean hasColor;
        int placeholderRes;

        public a_3 k(int codePoint) {
            this.codePoint = codePoint;
            return this;
        }

        public a_3 j(SymbolType symbolType) {
            this.symbolType = symbolType;
            return this;
        }

        public a_3 n(int weight) {
            this.weight = weight;
            return this;
        }

        public a_3 l(int sizePx) {
            this.sizePx = sizePx;
            return this;
        }

        public a_3 h(boolean fill) {
            this.fill = fill;
            return this;
        }

        /** Color for a state (0 = default state). */
        public a_3 c(int state, int color) {
            this.color = color;
            this.hasColor = true;
            return this;
        }

        public a_3 e(int placeholderRes) {
            this.placeholderRes = placeholderRes;
            return this;
        }
    }

    public static a_2 d() {
        return INSTANCE;
    }

    /** Builds the icon described by the builder, or null when it has no usable placeholder. */
    public Object b(Context context, a_3 builder) {
        if (context == null || builder == null || builder.placeholderRes == 0) {
            return null;
        }
        Drawable drawable;
        try {
            drawable = context.getDrawable(builder.placeholderRes);
        } catch (Exception e) {
            Log.e(TAG, "no drawable for symbol " + Integer.toHexString(builder.codePoint), e);
            return null;
        }
        if (drawable == null) {
            return null;
        }
        drawable = drawable.mutate();
        if (builder.hasColor) {
            drawable.setTintList(ColorStateList.valueOf(builder.color));
        }
        int size = builder.sizePx;
        if (size <= 0 && builder.symbolType != null) {
            size = (int) (builder.symbolType.getSize() * context.getResources().getDisplayMetrics().density + 0.5f);
        }
        if (size > 0) {
            drawable.setBounds(0, 0, size, size);
        } else {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /** Shows the icon described by the builder in the image view. */
    public void x(ImageView imageView, a_3 builder) {
        if (imageView == null) {
            return;
        }
        Object icon = b(imageView.getContext(), builder);
        if (icon instanceof Drawable) {
            imageView.setImageDrawable((Drawable) icon);
        }
    }
}
