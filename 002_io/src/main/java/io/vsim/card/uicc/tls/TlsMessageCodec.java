/*
 * Encodes and decodes the client side of a TLS 1.0 pre-shared-key handshake on byte strings, and
 * moves a shared TlsContext through its TlsState values. The caller splits incoming bytes with
 * parseRecords and passes each record to processRecord, which checks the record against the
 * current state, updates the context and returns an alert or null. The build methods produce
 * outgoing records and append the handshake bodies they send to context.handshakeMessages, the
 * same transcript that processRecord extends with received handshake fragments. Once the state
 * reaches CLIENT_FINISHED, alerts and application data go through TlsCrypto for encryption.
 */
package io.vsim.card.uicc.tls;

import android.util.Log;

import io.vsim.card.util.OctetString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class TlsMessageCodec {

  private final static String LOG_TAG = "d";

  /**
   * A vector of length 1 that holds only compression method 0, the null method.
   */
  private static final byte[] COMPRESSION_METHODS = new byte[]{1, (byte) 0};
  private static final byte[] EXTENSIONS =
      new byte[]{(byte) 0, (byte) 5, (byte) 0, (byte) 1, (byte) 0, (byte) 1, (byte) 2};

  /**
   * Returns null on success, otherwise the alert to send. It may change the context's state,
   * server random, session id, cipher suite, PSK index, keys and transcript.
   */
  public static TlsAlert processRecord(TlsRecord record, TlsContext context) {
    TlsAlert alert = null;

    switch (record.type) {
      case 22: // Handshake
        // Handshake records are accepted only in the states where a server message is expected;
        // anything else is rejected before decryption or parsing.
        if (context.state != TlsState.CLIENT_HELLO
            && context.state != TlsState.SERVER_HELLO
            && context.state != TlsState.SERVER_KEY_EXCHANGE
            && context.state != TlsState.CLIENT_FINISHED
            && context.state != TlsState.SERVER_CHANGE_CIPHER_SPEC) {
          return new TlsAlert((byte) 2, (byte) 16);
        }
        // Records arriving after the server's ChangeCipherSpec are decrypted by TlsCrypto first,
        // and its alert, if any, is returned unchanged.
        if (context.state.val() >= TlsState.SERVER_CHANGE_CIPHER_SPEC.val()) {
          alert = TlsCrypto.decryptRecord(record, context);
          if (alert != null) {
            return alert;
          }
        }
        OctetString handshake = record.fragment;
        if (handshake.length() < 4) {
          return new TlsAlert((byte) 2, (byte) 50);
        }
        // The handshake header has a type byte and then a 24-bit big-endian length, so the header
        // 02 00 00 46 gives a length of 70.
        int length = (handshake.byteAt(1) & (0xff)) * 0x10000
            + (handshake.substring(2, 4).toShort() & 0xffff);
        OctetString body = handshake.substring(4);
        if (body.length() != length) {
          alert = new TlsAlert((byte) 2, (byte) 50);
        } else {
          switch ((int) handshake.byteAt(0)) {
            case 2: // ServerHello
              if (context.state != TlsState.CLIENT_HELLO) {
                alert = new TlsAlert((byte) 2, (byte) 16);
                break;
              }
              // A ServerHello body needs at least 35 bytes: 2 for the version, 32 for the random
              // and 1 for the session id length.
              if (body.length() < 35) {
                Log.e(LOG_TAG, "processServerHello: Message too short");
                alert = new TlsAlert((byte) 2, (byte) 50);
                break;
              }
              if (body.substring(0, 2).toShort() != 0x0301) {
                Log.e(LOG_TAG, "processServerHello: TLS version error");
                alert = new TlsAlert((byte) 2, (byte) 70);
                break;
              }
              context.serverRandom = body.substring(2, 34).toBytes();
              int sessionIdLength = body.byteAt(34) & 0xff;
              // s is the offset of the cipher suite. With a 32-byte session id, s is 67 and the
              // body must be at least 69 bytes long.
              int s = 34 + 1 + sessionIdLength;
              if (sessionIdLength > 32 || body.length() < s + 2) {
                Log.e(LOG_TAG, "processServerHello: Session id length error");
                alert = new TlsAlert((byte) 2, (byte) 50);
                break;
              }
              context.sessionId = body.substring(34 + 1, s).toBytes();
              short cipherSuite = body.substring(s, s + 2).toShort();
              // Only the two suites offered in buildClientHello are accepted.
              if (cipherSuite != 0x008C && cipherSuite != 0x008B) {
                Log.e(LOG_TAG, "processServerHello: Cipher suite not supported");
                alert = new TlsAlert((byte) 2, (byte) 71);
                break;
              }
              context.cipherSuite = cipherSuite;
              context.state = TlsState.SERVER_HELLO;
              break;
            case 12: // ServerKeyExchange
              if (context.state != TlsState.SERVER_HELLO) {
                alert = new TlsAlert((byte) 2, (byte) 16);
                break;
              }
              context.state = TlsState.SERVER_KEY_EXCHANGE;
              break;
            case 14: // ServerHelloDone
              if (context.state != TlsState.SERVER_HELLO
                  && context.state != TlsState.SERVER_KEY_EXCHANGE) {
                alert = new TlsAlert((byte) 2, (byte) 16);
                break;
              }
              if (!body.isEmpty()) {
                Log.e(LOG_TAG, "processServerHelloDone: Unknown body");
                alert = new TlsAlert((byte) 2, (byte) 50);
                break;
              }
              // Chooses a random PSK from the key store before keys are derived. Random.nextInt
              // throws IllegalArgumentException if the count is not positive.
              context.pskIndex = (byte) (new Random().nextInt(BIPKeyStore.getPSKCount()));
              TlsCrypto.deriveKeys(context);
              context.state = TlsState.SERVER_HELLO_DONE;
              break;
            case 20: // Finished
              if (context.state != TlsState.SERVER_CHANGE_CIPHER_SPEC) {
                alert = new TlsAlert((byte) 2, (byte) 16);
                break;
              }
              // The server's verify data must equal the locally computed value byte for byte.
              if (!Arrays.equals(TlsCrypto.computeFinished(context), body.toBytes())) {
                Log.e(LOG_TAG, "processServerFinished: Verify data mismatch");
                alert = new TlsAlert((byte) 2, (byte) 40);
                break;
              }
              context.state = TlsState.SERVER_FINISHED;
              break;
            default:
              alert = new TlsAlert((byte) 2, (byte) 16);
              break;
          }
        }
        // The fragment is appended even when an alert was set above. Because this happens after
        // the Finished check, the transcript at that check does not yet contain the message being
        // checked.
        context.handshakeMessages = OctetString.newBuilder()
            .append(context.handshakeMessages)
            .append(record.fragment)
            .build();
        break;
      case 20: // ChangeCipherSpec
        if (context.state != TlsState.CLIENT_FINISHED) {
          return new TlsAlert((byte) 2, (byte) 16);
        }
        if (record.version != 0x0301) {
          Log.e(LOG_TAG, "processServerChangeCipherSpec: TLS version error");
          alert = new TlsAlert((byte) 2, (byte) 70);
          break;
        }
        // The ChangeCipherSpec fragment must be the single value 1.
        if (record.fragment.toByte() != (byte) 1) {
          Log.e(LOG_TAG, "processServerChangeCipherSpec: type error");
          alert = new TlsAlert((byte) 2, (byte) 50);
          break;
        }
        context.state = TlsState.SERVER_CHANGE_CIPHER_SPEC;
        break;
      default:
        return new TlsAlert((byte) 2, (byte) 16);
    }

    // The version is checked only after handling, so the state may already have advanced when this
    // check replaces any earlier result with a version alert.
    if (record.version != 0x0301) {
      alert = new TlsAlert((byte) 2, (byte) 70);
    }

    return alert;
  }

  public static OctetString buildChangeCipherSpec() {
    return wrapRecord((byte) 20, OctetString.of(new byte[]{1}));
  }

  private static OctetString wrapHandshake(byte type, OctetString data) {
    // Splits the body length into a 24-bit field: l0 is the top byte and l12 the low 16 bits. A
    // 70-byte body gives 00 00 46.
    byte l0 = (byte) (data.length() >> 16);
    short l12 = (short) data.length();
    return OctetString.newBuilder()
        .append(new byte[]{type})
        .append(new byte[]{l0})
        .append(new short[]{l12})
        .append(data)
        .build();
  }

  public static OctetString buildAlert(TlsAlert errorAlert, TlsContext context) {
    TlsRecord alertRecord = new TlsRecord(
        (byte) 21, (short) 0x0301, OctetString.newBuilder()
        .append(new byte[]{errorAlert.level})
        .append(new byte[]{errorAlert.description})
        .build());
    // From CLIENT_FINISHED onwards, alerts go out encrypted. Before that they are sent as
    // plaintext records.
    if (context.state.val() >= TlsState.CLIENT_FINISHED.val()) {
      return TlsCrypto.encryptRecord(alertRecord, context);
    }
    return alertRecord.toOctetString();
  }

  /**
   * context.clientRandom must be set before this call. The body holds the version, the random, an
   * empty session id, a 4-byte suite list, the compression methods and the extensions.
   */
  public static OctetString buildClientHello(TlsContext context) {
    OctetString handshake = wrapHandshake((byte) 1, OctetString.newBuilder()
        .append(new short[]{(short) 0x0301})
        .append(context.clientRandom) // Need initialized before calling this function.
        .append(new byte[]{(byte) 0})
        .append("0004")
        .append(new short[]{(short) 0x008C})
        .append(new short[]{(short) 0x008B})
        .append(COMPRESSION_METHODS)
        .append(EXTENSIONS)
        .build());

    OctetString record = wrapRecord((byte) 22, handshake);
    // Replaces the transcript with this message alone, so each ClientHello starts a new
    // transcript. Record headers are never included.
    context.handshakeMessages = handshake;

    return record;
  }

  public static OctetString buildApplicationData(OctetString data, TlsContext context) {
    return TlsCrypto.encryptRecord(new TlsRecord((byte) 23, (short) 0x0301, data), context);
  }

  /**
   * Returns null if a header or body is cut short, and an empty list for an empty payload. The
   * header 17 03 01 00 10 makes length 21: 16 bytes of body plus the 5-byte header.
   */
  public static List<TlsRecord> parseRecords(OctetString payload) {
    List<TlsRecord> records = new ArrayList<>();
    while (payload.length() > 0) {
      if (payload.length() < 5) {
        return null;
      }
      byte type = payload.byteAt(0);
      short version = payload.substring(1, 3).toShort();
      int length = (payload.substring(3, 5).toShort() & 0xffff) + 5;
      if (length > payload.length()) {
        return null;
      }
      records.add(new TlsRecord(type, version, payload.substring(5, length)));
      payload = payload.substring(length);
    }
    return records;
  }

  private static OctetString wrapRecord(byte type, OctetString data) {
    return OctetString.newBuilder()
        .append(new byte[]{type})
        .append(new short[]{(short) 0x0301})
        .append(new short[]{(short) data.length()})
        .append(data)
        .build();
  }

  /**
   * The PSK identity is pskIndex written as decimal ASCII with a 2-byte length prefix, so index 7
   * gives 00 01 37.
   */
  public static OctetString buildKeyIdentity(TlsContext context) {
    String index = String.valueOf(context.pskIndex);
    OctetString handshake = wrapHandshake((byte) 16, OctetString.newBuilder()
        .append(new short[]{(short) index.length()})
        .append(index.getBytes())
        .build());

    OctetString record = wrapRecord((byte) 22, handshake);

    context.handshakeMessages =
        OctetString.newBuilder().append(context.handshakeMessages).append(handshake).build();

    return record;
  }

  public static OctetString buildClientKeyExchange(TlsContext context) {
    // Sends the computed verify data as handshake type 20, the type processRecord treats as
    // Finished. It joins the transcript only after it has been computed, and the record is then
    // encrypted.
    OctetString handshake = wrapHandshake((byte) 20, OctetString.of(TlsCrypto.computeFinished(context)));
    TlsRecord record = new TlsRecord((byte) 22, (short) 0x0301, handshake);
    context.handshakeMessages =
        OctetString.newBuilder().append(context.handshakeMessages).append(handshake).build();
    return TlsCrypto.encryptRecord(record, context);
  }
}
