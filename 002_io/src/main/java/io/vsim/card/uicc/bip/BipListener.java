package io.vsim.card.uicc.bip;

/**
 * Told of channel events: 0 opened, 1 open failed, 2 closed, 4 data sent, 5 send failed,
 * 6 data received.
 */
public interface BipListener {
    void bipNotify(byte event);
}
