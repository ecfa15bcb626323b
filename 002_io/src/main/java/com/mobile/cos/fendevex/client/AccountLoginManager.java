package com.mobile.cos.fendevex.client;

import android.os.RemoteException;

import com.mobile.cos.fendevex.client.util.LogUtil;

import fendevex.bridge.BridgeInterface;

/**
 * The card manager's link to the modem bridge: it presents a card on a slot (event 1), takes it
 * away (event 0) and hands the card's response APDUs to the modem.
 */
public class AccountLoginManager {
    private static final String TAG = "AccountLoginManager_cos";
    private final BridgeInterface bridge;

    public AccountLoginManager(BridgeInterface bridge) {
        this.bridge = bridge;
    }

    public boolean insertCard(int slot) {
        try {
            bridge.sendEvent(slot, 1, new byte[0], 0);
            return true;
        } catch (RemoteException e) {
            LogUtil.error(TAG, "insertCard failed " + e);
            return false;
        }
    }

    public boolean removeCard(int slot) {
        try {
            bridge.sendEvent(slot, 0, new byte[0], 0);
            return true;
        } catch (RemoteException e) {
            LogUtil.error(TAG, "removeCard failed " + e);
            return false;
        }
    }

    public void sendApdu(int slot, byte[] responseApdu) {
        try {
            bridge.sendApdu(slot, 0, responseApdu);
        } catch (RemoteException e) {
            LogUtil.error(TAG, "sendApdu failed " + e);
        }
    }
}
