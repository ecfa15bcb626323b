package io.vsim.card.uicc.localInformation;

import io.vsim.card.util.OctetString;

/** Receives the local information the terminal returned, by its CAT tag. */
public interface LocalInformationReceiver {
    void receiveInformation(byte tag, OctetString information);
}
