/*
 * Decorates text from a string resource or a plain string with a colored line background span.
 * Empty input gives "", and the plain text is returned when building the span fails.
 */
package app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.PaddedLineBackgroundSpan;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class StringUtils {
    public static CharSequence getUnderlinedString(int resId) {
        // Ids of 0 or below return "" without a lookup; a failed lookup leaves text as "", which
        // addUnderline also turns into "".
        if (resId <= 0) {
            return "";
        }
        String text = "";
        try {
            text = BaseLib.getContext().getString(resId);
        } catch (Exception e) {
            VLog.e("StringUtils", "addUnderline Exception: ", e);
        }
        return addUnderline(text);
    }

    /**
     * 添加下划线
     */
    public static CharSequence addUnderline(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        try {
            SpannableString str = new SpannableString(content);
            //下划线
            PaddedLineBackgroundSpan lineSpan = new PaddedLineBackgroundSpan(BaseLib.getContext().getColor(R.color.common_title_underline_bg_color_os2_0), 0, 0);
            // The span covers the whole text; with the exclusive-inclusive flag, text later
            // inserted at the end also gets the span.
            str.setSpan(lineSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return str;
        } catch (Exception e) {
            VLog.e("StringUtils", "addUnderline Exception: ", e);
        }

        // Reached only when building the span throws; the string is then returned without
        // decoration.
        return content;
    }
}
