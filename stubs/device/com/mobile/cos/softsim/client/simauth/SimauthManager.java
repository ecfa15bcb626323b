// Stand-in for the client of the phone's TEE sim-auth service (simauth_service), which keeps card
// keys inside the TEE. Here the keys live in this process: command 0 inserts a key (request
// short length + key ip, short length + key; reply the ip), command 1 deletes by ip (reply 01, or
// 00 when unknown; ip F0F0F0F0 deletes all). The TEE's crypto commands (2 to 6) are not offered:
// they answer result code -1.
package com.mobile.cos.softsim.client.simauth;

import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class SimauthManager {
    private static final String TAG = "SimauthServiceManager";
    private static final String DELETE_ALL = "F0F0F0F0";

    private final Map<String, byte[]> keys = new HashMap<>();

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public synchronized SimauthResult simauthProcessCmd(int cmd, int len, byte[] data) throws RemoteException {
        Log.d(TAG, "simauthProcessCmd " + cmd + " len " + len);
        try {
            ByteBuffer in = ByteBuffer.wrap(data, 0, Math.min(len, data.length));
            switch (cmd) {
                case 0: {
                    byte[] ip = new byte[in.getShort() & 0xFFFF];
                    in.get(ip);
                    byte[] key = new byte[in.getShort() & 0xFFFF];
                    in.get(key);
                    keys.put(hex(ip), key);
                    return new SimauthResult(0, ip);
                }
                case 1: {
                    String ip = hex(data).substring(0, Math.min(len, data.length) * 2);
                    boolean removed;
                    if (DELETE_ALL.equals(ip)) {
                        removed = !keys.isEmpty();
                        keys.clear();
                    } else {
                        removed = keys.remove(ip) != null;
                    }
                    return new SimauthResult(0, new byte[]{(byte) (removed ? 1 : 0)});
                }
                default:
                    return new SimauthResult(-1, null);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "bad request for command " + cmd, e);
            return new SimauthResult(-1, null);
        }
    }
}
