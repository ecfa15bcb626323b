/*
 * Asks the command service whether an account is logged in and reports the answer through
 * LoginStateCallback.
 */
package account.sdk;

import android.os.Bundle;

public final class IsAccountLoginCommand extends CommandBase {
    public final LoginStateCallback callback;

    public IsAccountLoginCommand(LoginStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public final String getCommandType() {
        return "isAccountLogin";
    }

    @Override
    public final void callBack(String commandID, Bundle result) {
        // A missing stat reads as 0 and takes the failure branch. Only 200 counts as success, and
        // failures always report not logged in together with the service's msg, which may be null.
        int stat = result.getInt("stat", 0);
        AccountLog.info(this.tag, "callBack commandID:" + commandID + ", stat : " + stat);
        if (stat == 200) {
            boolean isLogin = result.getBoolean("isLogin");
            if (this.callback != null) {
                this.callback.onResult(stat, isLogin, "success");
            }
        } else {
            String msg = result.getString("msg");
            if (this.callback != null) {
                this.callback.onResult(stat, false, msg);
            }
        }
    }

}
