package io.vsim.card.uicc.tls;

/** Told of TLS channel events: 0 opened, 1 BIP failure, 2 sent, 3 send failed, 4 data, 5 closed. */
public interface TlsListener {
    void tlsNotify(byte event);
}
