package account.sdk;

import android.content.Context;

/**
 * 记录账号SDK的SharedPreferences数据
 */
public final class AccountPreferences {

    /**
     * 以SP存储Boolean值
     */
    public static void setBoolean(Context context, String key) {
        // This always stores true. It uses the same file that PackageReportManager reads its
        // reported flag from. Failures are only logged.
        try {
            context.getSharedPreferences("accountSdk_shared_info", Context.MODE_PRIVATE)
                    .edit().putBoolean(key, true).apply();
        } catch (Exception e) {
            AccountLog.error("AccountPreferencesHelper", "setBoolean failed key: " + key);
        }
    }

}
