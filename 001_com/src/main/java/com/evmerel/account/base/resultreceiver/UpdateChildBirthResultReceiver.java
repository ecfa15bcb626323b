/*
 * Extends ResultReceiver with a public ChildBirthCallback field; onReceiveResult is final and only
 * calls the base class, so the callback is not invoked here.
 */
package com.evmerel.account.base.resultreceiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import account.sdk.ChildBirthCallback;

public class UpdateChildBirthResultReceiver extends ResultReceiver {

    public ChildBirthCallback childBirthCallback;

    public UpdateChildBirthResultReceiver(Handler handler) {
        // The Handler picks the thread onReceiveResult runs on; null means the sender's thread.
        super(handler);
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
    }


}
