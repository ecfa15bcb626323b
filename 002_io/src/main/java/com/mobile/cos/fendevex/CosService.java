/*
 * Serves the soft-SIM binder to apps and links it to the client service in the same app. onCreate
 * builds the CosServiceStub that every binding gets, then binds CosClientService. The connection
 * callbacks plug that service's CosClientStub into the stub, or unplug it.
 */
package com.mobile.cos.fendevex;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mobile.cos.fendevex.client.CosClientService;
import com.mobile.cos.fendevex.client.CosClientStub;
import com.mobile.cos.fendevex.client.util.LogUtil;

/**
 * The service the app binds to (component com.mobile.cos.fendevex.CosService). It hands out the
 * ICosService binder and joins it to the in-process client service that runs the cards.
 */
public class CosService extends Service {
    private static final String TAG = "CosService_cos";

    private CosServiceStub stub;

    private final ServiceConnection clientConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.info(TAG, "client service connected");
            // Only a binder that is the CosClientStub object itself, as delivered when the client
            // service runs in this process, is passed on; any other binder leaves the stub as it
            // was.
            if (service instanceof CosClientStub) {
                stub.setClientService((CosClientStub) service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.info(TAG, "client service disconnected");
            // Hands null to the stub when the client service goes away; a later reconnect sets it
            // again.
            stub.setClientService(null);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The stub must exist before binding, since both connection callbacks dereference it.
        stub = new CosServiceStub(this);
        bindService(new Intent(this, CosClientService.class), clientConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after its process is killed, redelivering no
        // intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            // unbindService throws IllegalArgumentException when the connection is not registered;
            // it is only logged so destruction still completes.
            unbindService(clientConnection);
        } catch (Exception e) {
            LogUtil.verbose(TAG, "unbind failed " + e);
        }
        super.onDestroy();
    }
}
