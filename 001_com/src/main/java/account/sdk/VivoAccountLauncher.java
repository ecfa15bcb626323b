/*
 * Opens the account app's main screen from an activity, or starts login when the account app is
 * older and no one is logged in. Before launching it triggers the one-time package report. If
 * anyone listens for account changes, it also asks AidlManager to bind so those listeners get
 * events. Returns false only for a null activity or when starting an activity throws.
 */
package account.sdk;

import android.app.Activity;
import android.content.Intent;

import app.account.AccountUtils;

public final class VivoAccountLauncher {

    public static boolean toVivoAccount2(Activity activity) {
        if (activity == null) {
            AccountLog.info("ToVivoAccountPresenter", "toVivoAccount(), activity is null !!!");
            return false;
        } else {
            PackageReportManager.getInstance(activity).reportIfNeeded();
            AccountLog.info("ToVivoAccountPresenter", "toVivoAccount activity Name : " + activity.getClass().getName());
            if (AccountChangeManager.getInstance().listeners.size() > 0) {
                AccountLog.debug("ToVivoAccountPresenter", "account change listener size > 0");
                AidlManager.getInstance().tryBindService();
            }

            // Newer account apps get an explicit intent carrying the caller's package, activity
            // class and identity string; older ones get an implicit main-screen intent, and only
            // when logged in.
            if (AccountUtils.isAccountVersionAtLeast5300()) {
                try {
                    Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                    intent.setPackage("com.evmerel.account");
                    intent.putExtra("loginpkgName", activity.getPackageName());
                    intent.putExtra("fromDetail", activity.getClass().getName());
                    intent.putExtra("fromcontext", activity.toString());
                    AccountUtils.startSplitActivity(activity, intent);
                    return true;
                } catch (Exception e) {
                    AccountLog.errorWithThrowable("ToVivoAccountPresenter", "", e);
                    return false;
                }
            } else if (AccountManagerProxy.getInstance().delegate.isLogin()) {
                try {
                    activity.startActivity(new Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN"));
                    return true;
                } catch (Exception e) {
                    AccountLog.errorWithThrowable("ToVivoAccountPresenter", "", e);
                    return false;
                }
            } else {
                // Null arguments are passed through and login's outcome is not checked, so this
                // branch returns true.
                AccountManagerProxy.getInstance().delegate.login(activity.getPackageName(), null, null, activity);
                return true;
            }
        }
    }

}
