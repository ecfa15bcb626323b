/*
 * Mutable, unsynchronized public fields for one session's keys, randoms, sequence numbers and
 * cipher choice; callers read and write them directly.
 */
package io.vsim.card.uicc.tls;

import io.vsim.card.util.OctetString;

/** Security parameters and handshake state of one TLS 1.0 PSK session. */
public final class TlsContext {
    public TlsState state = TlsState.IDLE;
    public TlsState nextState = TlsState.IDLE;
    /**
     * Only the client random starts allocated, 32 zero bytes; the other arrays stay null until
     * set.
     */
    public byte[] clientRandom = new byte[32];
    public byte[] serverRandom;
    public byte[] sessionId;
    public byte[] masterSecret;
    public byte[] clientMacKey;
    public byte[] serverMacKey;
    public byte[] clientEncKey;
    public byte[] serverEncKey;
    public byte[] clientIv;
    public byte[] serverIv;
    public long writeSequence;
    public long readSequence;
    /**
     * 0x0301 is the record-layer version code of TLS 1.0.
     */
    public int version = 0x0301;
    public short cipherSuite;
    public byte pskIndex;
    public String cipherTransformation;
    public String cipherAlgorithm;
    public String macAlgorithm;
    public int macLength;
    public OctetString handshakeMessages = OctetString.EMPTY;
}
