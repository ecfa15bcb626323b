package io.vsim.card.uicc.tls;

import java.util.ArrayList;
import java.util.List;

/** Pre-shared keys of the TLS channel, chosen by index; the identity sent is the index. */
public final class BIPKeyStore {
    private static final List<byte[]> keys = new ArrayList<>();

    private BIPKeyStore() {
    }

    public static synchronized void setKeys(List<byte[]> psks) {
        keys.clear();
        keys.addAll(psks);
    }

    public static synchronized byte[] getPSK(byte index) {
        return keys.get(index & 0xFF).clone();
    }

    public static synchronized int getPSKCount() {
        return keys.size();
    }
}
