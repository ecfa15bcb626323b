/*
 * Command that asks the account service for the user's nickname and avatars, adding the caller's
 * package name to the request. It turns the reply Bundle into an AccountSdkRspCode plus a result
 * Bundle for AccountInfoCallback2. onPrepareBundle fills the outgoing request and callBack handles
 * the reply.
 */
package account.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * 获取用户昵称与头像信息
 */

public final class NickNameReporter extends CommandBase {

    public final AccountInfoCallback2 callback;
    /**
     * The weak reference keeps a pending command from holding the caller's context alive; once the
     * context is cleared, the package name is simply omitted.
     */
    public WeakReference<Context> contextRef;

    public NickNameReporter(AccountInfoCallback2 callback, Context context) {
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public final void onPrepareBundle(Bundle bundleParams) {
        if (contextRef != null && contextRef.get() != null) {
            bundleParams.putString("cpPkgName", contextRef.get().getPackageName());
        }
    }

    @Override
    public final void callBack(String command, Bundle retBundle) {
        try {
            if (retBundle == null) {
                // A null reply is reported as code -3 with no data Bundle.
                this.callback.onResult(new AccountSdkRspCode(-3, "参数异常"), null);
                return;
            }
            int requestCode = -1;
            // A reply without a stat value is treated as code -1.
            requestCode = retBundle.getInt("stat", requestCode);
            String respMsg = retBundle.getString("msg");
            Bundle respBundle = new Bundle();
            // Profile fields are copied only for these four stat values, and any other code gets
            // an empty Bundle.
            if (requestCode == -3
                    || requestCode == 20002
                    || requestCode == -1
                    || requestCode == 0) {
                String nickName = retBundle.getString("nickName");
                String tip = retBundle.getString("tip");
                // When the nickname is empty but a tip is present, the tip is returned in its
                // place.
                if (TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(tip)) {
                    respBundle.putString("nickName", tip);
                } else {
                    respBundle.putString("nickName", nickName);
                }
                respBundle.putString("smallAvatar", retBundle.getString("smallAvatar"));
                respBundle.putString("biggerAvatar", retBundle.getString("biggerAvatar"));
            }
            if (callback != null) {
                this.callback.onResult(new AccountSdkRspCode(requestCode, respMsg), respBundle);
            }
        } catch (Exception e) {
            // Exceptions, including any thrown by the callback itself, are printed and not passed
            // on.
            e.printStackTrace();
        }
    }

    @Override
    public final String getCommandType() {
        return "getNickNameRealName";
    }
}
