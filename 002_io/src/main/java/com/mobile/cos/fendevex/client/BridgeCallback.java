package com.mobile.cos.fendevex.client;

import com.mobile.cos.fendevex.client.util.LogUtil;

import fendevex.bridge.IBridgeCallback;

/**
 * Callback registered with the modem bridge. Command APDUs of the modem go to the local soft card
 * of the slot, or, when the native COS is the card, to its APDU socket.
 */
public class BridgeCallback extends IBridgeCallback.Stub {
    private static final String TAG = "BridgeCallback_cos";

    private final CosClientStub stub;
    private volatile boolean cardDisabled;

    public BridgeCallback(CosClientStub stub) {
        this.stub = stub;
    }

    /** The card was taken out: APDUs still in flight are dropped. */
    public void notifyCardDisabled() {
        cardDisabled = true;
    }

    /** A card event is about to be sent: the next card is live again. */
    public void prepareSendEvent() {
        cardDisabled = false;
    }

    @Override
    public void onApdu(int slot, byte[] commandApdu) {
        if (cardDisabled && !stub.getCardManager().isCardActive()) {
            LogUtil.debug(TAG, "apdu dropped, card disabled");
            return;
        }
        if (stub.getCardManager().getCard(slot) != null) {
            stub.getCardManager().transmit(slot, commandApdu);
            return;
        }
        CosClientService service = stub.clientService;
        if (service != null && service.simSocketClient != null) {
            // native COS: ApduSocket writes what == 0 messages to the COS
            service.simSocketClient.obtainMessage(0, commandApdu).sendToTarget();
        }
    }

    @Override
    public void onEvent(int slot, int event) {
        LogUtil.info(TAG, "bridge event slot=" + slot + " event=" + event);
        if (event == 1) {
            cardDisabled = false;
        }
    }
}
