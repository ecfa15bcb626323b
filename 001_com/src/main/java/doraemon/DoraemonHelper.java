/*
 * A process-wide singleton, held by a holder class, that counts quick taps and can open
 * DoraemonActivity on every fourth tap when the gaps stay within one second. Opening requires a
 * package check to pass and either a mark from markIfRapid or a test or gray environment reported
 * by DoraemonSettings. isEnabled caches the net-type-test flag on first read, and setEnabled
 * updates the cache and the stored value together.
 */
package doraemon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mobile.iroaming.doraemon.DoraemonActivity;
import com.vivo.ic.BaseLib;

import app.util.SharedPrefUtils;
import app.util.SystemUtils2;

public class DoraemonHelper {
    private int clickCount;
    private boolean doraemonShown;
    private Boolean cachedEnabled;
    private long lastClickTime;
    private String userId;
    private StringBuilder userBuilder;

    /**
     * True if the stored test-user flag is set; otherwise true only when a user id is set and
     * equals the builder's text.
     */
    private boolean isTestUser(Context con) {
        if (con == null) {
            return false;
        }
        if (SharedPrefUtils.getBoolean(con, "sp_is_test_user_key", false)) {
            return true;
        }
        if (TextUtils.isEmpty(this.userId)) {
            return false;
        }
        if (this.userBuilder != null) {
            return this.userId.equals(this.userBuilder.toString());
        }
        return false;
    }

    public static DoraemonHelper getInstance() {
        return DoraemonHelperHolder.getInstance();
    }

    public boolean checkAndStart(Activity activity) {
        return checkRapidClicks(activity, true);
    }

    /**
     * The finally block records this tap's time on every path, including the early returns. After
     * a pause of more than a second, the first tap only resets the count to 0, so four more taps
     * about 200 ms apart give counts 1 to 4 and the fourth returns true.
     */
    public boolean checkRapidClicks(Activity activity, boolean beStart) {
        if (activity == null) {
            return false;
        }
        long tempTime = SystemClock.elapsedRealtime();
        try {
            // a pause of more than a second restarts the count; every fourth quick click counts
            if (tempTime - this.lastClickTime > 1000) {
                this.clickCount = 0;
                return false;
            }
            this.clickCount++;
            if (this.clickCount <= 0 || this.clickCount % 4 != 0) {
                return false;
            }
            if (beStart) {
                openDoraemon(activity);
            }
            return true;
        } finally {
            this.lastClickTime = tempTime;
        }
    }

    /**
     * Uses the tap counter without opening anything; once set, the mark stays for the life of the
     * process and lets isDoraemonInstalled pass whenever the package check passes.
     */
    public void markIfRapid(Activity activity) {
        if (activity == null) {
            return;
        }
        if (checkRapidClicks(activity, false) && isTestUser(activity)) {
            this.doraemonShown = true;
        }
    }

    /**
     * The first call reads the stored flag and caches it; later calls return the cache, which only
     * setEnabled changes.
     */
    public boolean isEnabled() {
        if (this.cachedEnabled == null) {
            this.cachedEnabled = DoraemonSettings.isNetTypeTest();
        }
        return this.cachedEnabled.booleanValue();
    }

    /**
     * A version code below zero means not installed; at 0 or above, the mark or a test or gray
     * environment decides.
     */
    public boolean isDoraemonInstalled() {
        if (SystemUtils2.getAppVersionCode(BaseLib.getContext(), "com.vivo.doraemon") < 0) {
            return false;
        }
        return this.doraemonShown || DoraemonSettings.isTestEnv() || DoraemonSettings.isGrayEnv();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEnabled(boolean enabled) {
        this.cachedEnabled = enabled;
        DoraemonSettings.setNetTypeTest(enabled);
    }

    public void openDoraemon(Activity activity) {
        if (activity == null) {
            return;
        }
        if (isDoraemonInstalled()) {
            activity.startActivity(new Intent(activity, DoraemonActivity.class));
        }
    }

    private DoraemonHelper() {
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily, and class initialisation guarantees a single instance across threads.
     */
    private static class DoraemonHelperHolder {
        private static final DoraemonHelper INSTANCE = new DoraemonHelper();

        static DoraemonHelper getInstance() {
            return INSTANCE;
        }
    }
}
