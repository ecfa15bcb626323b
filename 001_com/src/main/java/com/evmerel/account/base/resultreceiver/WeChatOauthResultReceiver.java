/*
 * Extends ResultReceiver with a public WeChatOauthCallback field; each received result has only
 * its code logged, while resultData and the callback go unused here.
 */
package com.evmerel.account.base.resultreceiver;

import android.os.Bundle;
import android.os.ResultReceiver;

import account.sdk.AccountLog;
import account.sdk.WeChatOauthCallback;

public class WeChatOauthResultReceiver extends ResultReceiver {

    public WeChatOauthCallback wechatOauthCallback;

    public WeChatOauthResultReceiver() {
        // With no Handler, onReceiveResult runs on whichever thread delivers the result.
        super(null);
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        AccountLog.info("WeChatOauthResultReceiver", "resultCode:"+resultCode);
    }
}
