package io.vsim.card.uicc.tls;

/** Handshake progress of a TLS channel, in handshake order. */
public enum TlsState {
    IDLE(0),
    CLIENT_HELLO(1),
    SERVER_HELLO(2),
    SERVER_KEY_EXCHANGE(3),
    SERVER_HELLO_DONE(4),
    CLIENT_FINISHED(5),
    SERVER_CHANGE_CIPHER_SPEC(6),
    SERVER_FINISHED(7),
    CHANNEL_OPENED(8),
    ERROR(9);

    private final int value;

    TlsState(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
