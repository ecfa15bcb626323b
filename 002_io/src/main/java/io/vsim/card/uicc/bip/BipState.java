package io.vsim.card.uicc.bip;

/** State of a BIP channel. */
public enum BipState {
    IDLE, OPENING, WAITING, SENDING, RECEIVING, CLOSING
}
