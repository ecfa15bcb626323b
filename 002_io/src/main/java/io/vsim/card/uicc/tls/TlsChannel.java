/*
 * Runs a TLS handshake and then carries application data over a BIP channel, driven by the
 * callbacks the channel delivers to bipNotify. connect opens the channel, and a successful open
 * triggers the ClientHello. After that, each completed send moves tlsContext.state to the
 * nextState recorded by the sender. Received data goes to processReceive, which parses records,
 * advances the handshake through TlsMessageCodec and, once the channel is open, decrypts
 * application data. Results reach the TlsListener as small notification codes, and any error sends
 * an alert and sets ERROR, after which the next send completion closes the channel.
 */
package io.vsim.card.uicc.tls;

import android.util.Log;

import io.vsim.card.uicc.CatSystem;
import io.vsim.card.uicc.bip.BipChannel;
import io.vsim.card.uicc.bip.BipListener;
import io.vsim.card.uicc.bip.BipState;
import io.vsim.card.util.OctetString;

import java.security.SecureRandom;
import java.util.List;

public class TlsChannel implements BipListener {
  private static final String TAG = "TlsChannel";

  private BipChannel bip;
  private TlsListener tlsListener;
  private TlsContext tlsContext;
  /**
   * Plaintext of the latest received batch of application data records; replaced at the first
   * record of each batch, appended for later ones, and read through getApplicationData.
   */
  private OctetString applicationData;


  public TlsChannel(TlsListener listener, OctetString serverAddress, OctetString serverPort) {
    bip = new BipChannel(this, serverAddress, serverPort);
    tlsListener = listener;
    tlsContext = new TlsContext();
    tlsContext.state = TlsState.IDLE;
    CatSystem.registerChannel(bip);
  }


  public boolean connect() {
    if (tlsContext.state != TlsState.IDLE) {
      return false;
    }
    // Only asks CatSystem to open the channel; the handshake starts when bipNotify later reports
    // result 0.
    CatSystem.openChannel(bip.bearerDescription, bip.bufferSize);
    bip.state = BipState.OPENING;
    return true;
  }

  public boolean sendApplicationData(OctetString data) {
    new StringBuilder("send data: ").append(data);
    if (tlsContext.state != TlsState.CHANNEL_OPENED) {
      Log.e(TAG, "sendApplicationData: Security channel not opened!");
      return false;
    }
    new StringBuilder("sendApplicationData: ").append(data.toString());
    OctetString dataToSend =
        TlsMessageCodec.buildApplicationData(data, tlsContext);
    bip.send(dataToSend);
    return true;
  }

  private void processReceive() {
    List<TlsRecord> recordList = TlsMessageCodec.parseRecords(bip.pendingData);
    if (recordList == null || recordList.isEmpty()) {
      Log.e(TAG, "processReceive: null message");
      OctetString alert = TlsMessageCodec.buildAlert(new TlsAlert((byte) 2, (byte) 50), tlsContext);
      tlsContext.state = TlsState.ERROR;
      bip.send(alert);
      return;
    }

    String.format("processReceive: %s message", recordList.size());
    TlsRecord tlsRecord = recordList.get(0);

    // alert record
    if (tlsRecord.type == 21) {
      // Alerts arriving after the server's change cipher spec are encrypted, so they are decrypted
      // before logging; the result of the decryption is not checked.
      if (tlsContext.state.val() >= TlsState.SERVER_CHANGE_CIPHER_SPEC.val()) {
        TlsCrypto.decryptRecord(tlsRecord, tlsContext);
      }
      Log.e(TAG, "processReceive: Alert " + tlsRecord.fragment.toString());
      tlsContext.state = TlsState.ERROR;
      bip.close();
      return;
    }

    // Records are handled in order; the first failure sends one alert, sets ERROR and abandons the
    // rest of the batch.
    for (int i = 0; i < recordList.size(); i++) {
      TlsRecord record = recordList.get(i);
      if (tlsContext.state == TlsState.CHANNEL_OPENED) {
        // application data record
        if (record.type == 23) {
          TlsAlert alert = TlsCrypto.decryptRecord(record, tlsContext);
          if (alert != null) {
            Log.e(TAG, "processReceive: Application Data unwrap error");
            OctetString alertBytes = TlsMessageCodec.buildAlert(alert, tlsContext);
            tlsContext.state = TlsState.ERROR;
            bip.send(alertBytes);
            return;
          }
          // Index 0 starts a fresh buffer, so data from an earlier receive is dropped; later
          // records in the same batch are concatenated, e.g. fragments of 10 and 6 bytes give 16
          // bytes.
          if (i == 0) {
            applicationData = record.fragment;
        } else {
            applicationData = OctetString.newBuilder()
                .append(applicationData)
                .append(record.fragment)
                .build();
          }
        } else {
          Log.e(TAG, "processReceive: unexpected message in security channel");
          OctetString alertBytes = TlsMessageCodec.buildAlert(new TlsAlert((byte) 2, (byte) 16), tlsContext);
          tlsContext.state = TlsState.ERROR;
          bip.send(alertBytes);
          return;
        }
      } else {
        // Before the channel is open, every record goes to the handshake processor, which updates
        // tlsContext, including its state.
        TlsAlert alert = TlsMessageCodec.processRecord(record, tlsContext);
        if (alert != null) {
          OctetString alertBytes = TlsMessageCodec.buildAlert(alert, tlsContext);
          tlsContext.state = TlsState.ERROR;
          bip.send(alertBytes);
          return;
        }
      }
    }
    if (tlsContext.state == TlsState.CHANNEL_OPENED) {
      String logStr = new StringBuilder()
          .append("Application Data: ")
          .append(applicationData)
          .toString();
      tlsListener.tlsNotify((byte) 4);
    } else if (tlsContext.state == TlsState.SERVER_HELLO_DONE) {
      // After the server's hello done, the key identity, change cipher spec and client key
      // exchange go out in one send, in that order; the state moves to CLIENT_FINISHED only once
      // the send completes.
      OctetString keyIdentity = TlsMessageCodec.buildKeyIdentity(tlsContext);
      OctetString changeCipherSpec = TlsMessageCodec.buildChangeCipherSpec();
      OctetString clientKeyExchange = TlsMessageCodec.buildClientKeyExchange(tlsContext);
      OctetString bytesToSend = OctetString.newBuilder()
          .append(keyIdentity)
          .append(changeCipherSpec)
          .append(clientKeyExchange)
          .build();
      bip.send(bytesToSend);
      tlsContext.nextState = TlsState.CLIENT_FINISHED;
  }

    // Checked separately so that the handshake's final record switches the state to CHANNEL_OPENED
    // and reports 0, not the data notification above.
    if (tlsContext.state == TlsState.SERVER_FINISHED) {
      tlsContext.state = TlsState.CHANNEL_OPENED;
      tlsListener.tlsNotify((byte) 0);
    }
  }

  private void sendClientHello() {
    // nextBytes fills the context's existing clientRandom array in place, so TlsContext must have
    // allocated it. Both sequence numbers restart at zero for the new handshake.
    new SecureRandom().nextBytes(tlsContext.clientRandom);
    tlsContext.writeSequence = 0;
    tlsContext.readSequence = 0;
    OctetString clientHello = TlsMessageCodec.buildClientHello(tlsContext);
    bip.send(clientHello);
    // Only recorded here; bipNotify applies it when the send completes.
    tlsContext.nextState = TlsState.CLIENT_HELLO;
  }

  @Override
  public void bipNotify(byte result) {
    switch (result) {
      case 0:
        sendClientHello();
        break;
      case 1:
        tlsListener.tlsNotify((byte) 1);
        break;
      case 2:
        // The channel is down, so the context returns to IDLE and connect may be called again.
        tlsContext.state = TlsState.IDLE;
        tlsListener.tlsNotify((byte) 5);
        break;
      // A send finished: after an alert the channel is closed, while the channel is open the
      // listener is told, and during the handshake the pending nextState takes effect.
      case 4:
        if (tlsContext.state == TlsState.ERROR) {
          bip.close();
        } else if (tlsContext.state == TlsState.CHANNEL_OPENED) {
          tlsListener.tlsNotify((byte) 2);
        } else {
          tlsContext.state = tlsContext.nextState;
        }
        break;
      case 5:
        if (tlsContext.state == TlsState.CHANNEL_OPENED) {
          tlsListener.tlsNotify((byte) 3);
        } else {
          close();
        }
        break;
      case 6:
        processReceive();
        break;
    }
  }

  public void close() {
    // Nothing is sent when idle or already failed, so a second close does not send another alert.
    if (tlsContext.state == TlsState.IDLE || tlsContext.state == TlsState.ERROR) {
      Log.e(TAG, "close: state error");
      return;
    }
    TlsAlert alert = new TlsAlert((byte) 1, (byte) 0);
    OctetString alertBytes = TlsMessageCodec.buildAlert(alert, tlsContext);
    // Setting ERROR before sending makes the send completion in bipNotify close the BIP channel.
    tlsContext.state = TlsState.ERROR;
    bip.send(alertBytes);
  }

  public OctetString getApplicationData() {
    String log = new StringBuilder()
        .append("receive data: ")
        .append(applicationData)
        .toString();
    return applicationData;
  }

  public void reset() {
    // Only the TLS context is replaced; the BIP channel and the last application data are kept.
    tlsContext = new TlsContext();
    tlsContext.state = TlsState.IDLE;
  }
}
