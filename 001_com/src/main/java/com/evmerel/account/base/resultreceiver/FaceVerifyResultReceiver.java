/*
 * Extends ResultReceiver with a public FaceVerifyCallback field; onReceiveResult only calls the
 * base class, so nothing here invokes the callback.
 */
package com.evmerel.account.base.resultreceiver;

import android.os.Bundle;
import android.os.ResultReceiver;

import account.sdk.FaceVerifyCallback;

public class FaceVerifyResultReceiver extends ResultReceiver {
    public FaceVerifyCallback faceVerifyCallback;

    public FaceVerifyResultReceiver(){
        // With a null Handler, results are delivered directly on the sending thread.
        super(null);
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
    }


}
