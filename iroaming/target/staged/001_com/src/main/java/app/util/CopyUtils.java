package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class CopyUtils {

    /**
     * 将内容复制到剪切板
     */
    public static void copyToClipboard(String clip) {
        // Null or empty text leaves the clipboard unchanged.
        if (TextUtils.isEmpty(clip)) {
            VLog.d("CopyUtils", "clip text is null");
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) BaseLib.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("label",clip));
    }

    private static String consultOrderText = "";
    public static String getConsultOrderText() {
        return consultOrderText;
    }
    public static void setConsultOrderNo(String consultOrderNo) {
        // The prefix is rebuilt on each call. Before the first call, the getter returns "".
        consultOrderText = "咨询订单编号：\n" + consultOrderNo;
    }

}
