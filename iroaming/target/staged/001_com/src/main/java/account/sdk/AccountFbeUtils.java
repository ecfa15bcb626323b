package account.sdk;

import android.content.Context;
import android.os.UserManager;

/**
 * 判断用户解锁
 */
public final class AccountFbeUtils {

    public static boolean isFbeUserUnlocked(Context context) {
        AccountLog.debug("AccountFBEUtils", "isFbeUserUnLocked()");
        // A null context or missing UserManager reports the user as unlocked, so callers continue.
        if (context == null) {
            return true;
        }
        UserManager userManager = context.getSystemService(UserManager.class);
        if (userManager == null) {
            return true;
        }
        // UserManager.isUserUnlocked requires API level 24.
        boolean unlockedUser = userManager.isUserUnlocked();
        AccountLog.debug("AccountFBEUtils", "isUserUnlock=" + unlockedUser);
        return unlockedUser;
    }
}
