package io.vsim.card.uicc.cat;

import io.vsim.card.apdu.ApduCommand;

/** A card application that takes part in the CAT: it sees every ENVELOPE and TERMINAL RESPONSE. */
public interface CatApplication {
    boolean processEnvelope(ApduCommand envelope);

    boolean processTerminalResponse(ApduCommand terminalResponse);
}
