package com.mobile.cos.fendevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Base64;

import com.mobile.cos.fendevex.client.CosClientService;
import com.mobile.cos.fendevex.client.CosClientStub;
import com.mobile.cos.fendevex.client.imsi.ImsiTrafficStats;
import com.mobile.cos.softsim.client.keystore.SecKeyUtil;
import com.mobile.iroaming.Host;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Test side: binds 002_io's services as the app does and saves + enables an order's card as the app sends it. */
public final class CosTestCards {
    private CosTestCards() {
    }

    private static IBinder bind(Intent intent) throws Exception {
        final IBinder[] binder = new IBinder[1];
        Application app = RuntimeEnvironment.getApplication();
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        Host.idle();
        return binder[0];
    }

    /** The broadcast with the action that the soft-SIM service sent, or null. */
    public static Intent sent(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    public static ICosService cos() throws Exception {
        return ICosService.Stub.asInterface(bind(new Intent().setComponent(
                new ComponentName("com.mobile.cos.iroaming", "com.mobile.cos.fendevex.CosService"))));
    }

    public static CosClientStub client() throws Exception {
        return (CosClientStub) bind(new Intent(RuntimeEnvironment.getApplication(), CosClientService.class));
    }

    /**
     * Saves the order's card as the app's saveImsiToCos does: profile (3GPP TS 35.208 test set 1 K/OPc, Ki
     * wrapped with the device key as the server does), the order's MCC, its traffic quota (when > 0); then
     * enables it on slot 0 as the app's enableCard does.
     */
    public static int saveAndEnable(ICosService cos, String imsi, String orderId, long expiry, String mcc, long quota)
            throws Exception {
        byte[] key = Base64.decode(SecKeyUtil.exportKey(), Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        byte[] body = cipher.doFinal(Base64.decode("Rltc6LGZtJ+qXwou4jimvA==", Base64.DEFAULT));
        byte[] wrapped = new byte[16 + body.length];
        System.arraycopy(body, 0, wrapped, 16, body.length);
        // argument order as the app's proxy sends them (addImsiV2, code 35)
        int saved = cos.addImsiV2(orderId, imsi, Base64.encodeToString(wrapped, Base64.NO_WRAP),
                "CD63CB71954A9F4E48A5994E37A02BAF", "8901000000000000001", "0001", "Test", "internet", 0, "00101",
                new ArrayList<>(Collections.singletonList("00101")), "00101", new ArrayList<>(), new ArrayList<>(),
                3, 0, false, expiry, false, "", "", 2);
        if (saved != 0 || cos.updateOrderMccForOrderId(orderId, mcc) != 0) {
            return 1;
        }
        if (quota > 0 && cos.upsertImsiTrafficStats(new ImsiTrafficStats(imsi).putQuota(quota)) != 0) {
            return 1;
        }
        return cos.enableCardWithNewErrorCode(0, imsi, false, orderId);
    }
}
