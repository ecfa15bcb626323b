/*
 * Stand-in for the account app's command service (bound with action
 * com.evmerel.account.commandService). It answers the SDK's commands from the account the host's
 * android AccountManager holds (type "BBKOnLineService"): "isAccountLogin" (stat 200, isLogin),
 * "getNickNameRealName" (stat 0 with nickName/smallAvatar/biggerAvatar user data, or stat -1 with
 * no account); "reporterHelper" and other commands are only logged. Results go back through the
 * CommandCallBack registered for the caller, with the command's ID and type.
 */
package com.evmerel.account.standin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;

import java.util.concurrent.ConcurrentHashMap;

public class AccountCommandStandInService extends Service {
    private static final String TAG = "AccountCommandStandIn";

    private final ConcurrentHashMap<String, CommandCallBack> callBacks = new ConcurrentHashMap<>();

    private final CommandServiceAIDL.Stub binder = new CommandServiceAIDL.Stub() {
        @Override
        public void registerCommandCallBack(String packageAndProcess, CommandCallBack callBack) {
            Log.d(TAG, "registerCommandCallBack " + packageAndProcess);
            if (packageAndProcess != null && callBack != null) {
                callBacks.put(packageAndProcess, callBack);
            }
        }

        @Override
        public void doCommand(String packageAndProcess, Bundle command) throws RemoteException {
            if (command == null) {
                return;
            }
            String type = command.getString("commandType");
            Log.d(TAG, "doCommand " + type + " from " + packageAndProcess);
            Bundle result = answer(type);
            CommandCallBack callBack = packageAndProcess == null ? null : callBacks.get(packageAndProcess);
            if (result == null || callBack == null) {
                return;
            }
            result.putString("commandID", command.getString("commandID"));
            result.putString("commandType", type);
            callBack.onResult(packageAndProcess, result);
        }
    };

    private Bundle answer(String type) {
        AccountManager accountManager = AccountManager.get(this);
        Account account = AccountInfoStandInProvider.findAccount(accountManager);
        Bundle result = new Bundle();
        if ("isAccountLogin".equals(type)) {
            result.putInt("stat", 200);
            result.putBoolean("isLogin", account != null);
            return result;
        }
        if ("getNickNameRealName".equals(type)) {
            if (account == null) {
                result.putInt("stat", -1);
                result.putString("msg", "account is null");
                return result;
            }
            result.putInt("stat", 0);
            result.putString("nickName", accountManager.getUserData(account, "nickName"));
            result.putString("smallAvatar", accountManager.getUserData(account, "smallAvatar"));
            result.putString("biggerAvatar", accountManager.getUserData(account, "biggerAvatar"));
            return result;
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
