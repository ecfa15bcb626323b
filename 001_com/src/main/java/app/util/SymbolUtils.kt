/*
 * Builds symbol drawables from hexadecimal code-point strings and places drawables on text and
 * image views. loadSymbolDrawable is the shared path: it parses the string and hands the code
 * point, optional type, weight and size, the fill flag, tint color and placeholder to an a_2
 * builder. It returns the built object only when that object is a Drawable. The get*Icon helpers
 * fix these arguments for particular icons, and setImageSymbol hands a similar builder, together
 * with an ImageView, to a_2. The set*Drawable helpers replace one relative compound drawable of a
 * TextView and keep the other three.
 */
package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.helper.DrawableCacheHelper
import c4.a_2
import com.mobile.iroaming.R
import com.torviria.vbaseres.token.SymbolType
import com.vivo.ic.VLog

/**
 * 项目中符号相关工具类
 **/
object SymbolUtils {
    /**
     * Returns null for a null context, a string that is not hexadecimal, or a built object that is
     * not a Drawable; size is given in sp and converted with DisplayUtils.spToPx before it reaches
     * the builder.
     */
    private fun loadSymbolDrawable(context: Context?, unicodeString: String, symbolType: SymbolType? = null, weight: Int? = null, size: Float? = null, fill: Boolean = false, @ColorRes color: Int, @DrawableRes placeHolderId: Int): Drawable? {
        context?:return null
        // A radix-16 parse with no prefix allowed, so "0x10005c" yields null and the method
        // returns null.
        val codePoint = unicodeString.toIntOrNull(16)
        codePoint?.let {
            val builder = a_2.a_3()
            builder.k(it)
            // Type, weight and size are passed to the builder only when the caller supplies them.
            if (symbolType != null){
                builder.j(symbolType)
            }
            if (weight != null){
                builder.n(weight)
            }
            if (size != null){
                builder.l(DisplayUtils.spToPx(context, size))
            }
            builder.h(fill)
            // The color resource is resolved to an int with Context.getColor, so the builder
            // receives a color value rather than a resource id.
            builder.c(0, context.getColor(color))
            builder.e(placeHolderId)
            val vSymbol = a_2.d().b(context, builder)
            if (vSymbol is Drawable){
                return vSymbol
            }
        }
        return null
    }

    /**
     * Supplies SymbolType.VBOTTOMNAVIGATION_ICON but no weight or size, and fill keeps its default
     * of false.
     */
    fun getSymbolDrawable(context: Context, unicodeString: String, @ColorRes color: Int, @DrawableRes placeHolderId: Int): Drawable? = loadSymbolDrawable(context, unicodeString, SymbolType.VBOTTOMNAVIGATION_ICON, color = color, placeHolderId = placeHolderId)

    fun getClearIcon(context: Context): Drawable? = loadSymbolDrawable(context, "10005c", null, 400, 20f,true, R.color.color_clear_icon, R.drawable.clear_all)

    fun getSearchIcon(context: Context): Drawable? {
        val drawable = loadSymbolDrawable(context, "100009", null, 400, 20f,true, R.color.search_history_text_color, R.drawable.ic_search_gray)
        // The hide check runs after loading, so a hidden icon yields null whether or not loading
        // succeeded.
        if (DrawableCacheHelper.shouldHideIcon(context)) {
            return null
        }
        return drawable
    }

    fun getArrowIcon(context: Context): Drawable? = loadSymbolDrawable(context, "100528", null, 400, 16f, true, R.color.load_more_icon_color, R.drawable.right_arrow_new)

    fun getWarnIcon(context: Context): Drawable? = loadSymbolDrawable(context, "1030b4", null, 400, 12f, true, R.color.order_card_tab_text_secondary_color, R.drawable.plan_warn_icon_normal)

    fun setEndDrawable(textView: TextView?,drawable: Drawable?) {
        setEndDrawableWithPadding(textView,drawable)
    }

    /**
     * A negative padding, including the default -1, keeps the current compoundDrawablePadding; 0
     * or more replaces it, in pixels.
     */
    fun setEndDrawableWithPadding(textView: TextView?,drawable: Drawable?,padding: Int = -1) {
        textView?:return
        // Indices 0 to 3 are start, top, end and bottom; only index 2 is replaced, and the other
        // three are passed back so they stay in place, each sized to its intrinsic bounds.
        val compoundDrawablesRelative = textView.compoundDrawablesRelative
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(compoundDrawablesRelative[0],compoundDrawablesRelative[1],drawable,compoundDrawablesRelative[3])
        if (padding >= 0){
            textView.compoundDrawablePadding = padding
        }
    }

    fun setStartDrawable(textView: TextView?,drawable: Drawable?) {
        setStartDrawableWithPadding(textView,drawable)
    }

    fun setStartDrawableWithPadding(textView: TextView?,drawable: Drawable?,padding: Int = -1) {
        textView?:return
        val compoundDrawablesRelative = textView.compoundDrawablesRelative
        // Here index 0, the start slot, is the one replaced.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable,compoundDrawablesRelative[1],compoundDrawablesRelative[2],compoundDrawablesRelative[3])
        if (padding >= 0){
            textView.compoundDrawablePadding = padding
        }
    }

    fun setImageSymbol(imageView: ImageView?, unicodeString: String, weight: Int, size: Float, @ColorRes color: Int, @DrawableRes placeHolderId: Int){
        // Does nothing when imageView is null or the string is not valid hexadecimal, which leaves
        // the view's current image as it is.
        val context = imageView?.context ?: return
        val codePoint = unicodeString.toIntOrNull(16)
        codePoint?.let {
            VLog.i("SymbolUtils", "setImageViewSymbolDrawable:unicodeString=$unicodeString")
            // Unlike loadSymbolDrawable, fill is always true and weight and size are required; the
            // builder and imageView are handed to dd.x, and nothing is returned.
            val dd = a_2.d()
            val builder = a_2.a_3()
            builder.k(it)
            builder.n(weight)
            builder.l(DisplayUtils.spToPx(context, size))
            builder.c(0, context.getColor(color))
            builder.h(true)
            builder.e(placeHolderId)
            dd.x(imageView, builder)
        }
    }

    /**
     * This helper and setDetailsIcon each pass a fixed weight, sp size, tint color and placeholder
     * for one symbol.
     */
    fun setArrowRight(imageView: ImageView?){
        setImageSymbol(imageView,"100528",400,20f,R.color.ic_arrow_right_thin,R.drawable.list_item_arrow_right)
    }

    fun setDetailsIcon(imageView: ImageView?){
        setImageSymbol(imageView,"103068",500,18f,R.color.tips_icon_color,R.drawable.ic_details)
    }
}
