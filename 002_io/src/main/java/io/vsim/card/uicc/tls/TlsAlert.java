package io.vsim.card.uicc.tls;

/** A TLS alert: level (1 warning, 2 fatal) and description. */
public final class TlsAlert {
    public final byte level;
    public final byte description;

    public TlsAlert(byte level, byte description) {
        this.level = level;
        this.description = description;
    }

    @Override
    public String toString() {
        return "TlsAlert{" + level + "," + description + "}";
    }
}
