package io.vsim.card.uicc.tls;

import io.vsim.card.util.OctetString;

/** A TLS record: content type, protocol version and fragment. */
public final class TlsRecord {
    public byte type;
    public short version;
    public OctetString fragment;

    public TlsRecord(byte type, short version, OctetString fragment) {
        this.type = type;
        this.version = version;
        this.fragment = fragment;
    }

    /** The record as sent: type, version, fragment length and fragment. */
    public OctetString header() {
        return OctetString.newBuilder()
                .append(new byte[]{type})
                .append(new short[]{version, (short) fragment.length()})
                .append(fragment)
                .build();
    }

    public OctetString toOctetString() {
        return header();
    }
}
