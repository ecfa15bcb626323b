package com.vivo.wallet.pay.plugin.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class TransWxEntryActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("TransWxEntryActivity", "TransWxEntryActivity onCreate");
        finish();
    }
}
