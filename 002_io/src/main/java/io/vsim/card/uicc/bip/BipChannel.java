/*
 * Runs one channel through a state machine held in state, channelId, retryCount, lastChunk and
 * pendingData, which are shared by send, close and the two process methods. Commands go out
 * through CatSystem, and each terminal response is accepted only in the state that expects its
 * command type. Outgoing data goes in chunks of up to 240 bytes. Incoming data is requested in
 * chunks of up to 192 bytes and collected in pendingData. Outcomes reach the listener as small
 * numeric bipNotify codes.
 */
package io.vsim.card.uicc.bip;

import io.vsim.card.apdu.ApduCommand;
import io.vsim.card.uicc.CatSystem;
import io.vsim.card.uicc.cat.CatApplication;
import io.vsim.card.uicc.cat.CatTag;
import io.vsim.card.uicc.cat.TypeOfCommand;
import io.vsim.card.util.BerTlv;
import io.vsim.card.util.ComprehensionTlv;
import io.vsim.card.util.OctetString;

import java.util.List;

public final class BipChannel implements CatApplication {

  private BipListener listener;
  /**
   * Counts consecutive retry results for whichever command is in flight; evaluateResult clears it
   * whenever it returns 0 or -1.
   */
  private int retryCount;
  public OctetString bearerDescription;
  public OctetString bufferSize;
  /**
   * Low three bits of the channel status byte from a successful OPEN CHANNEL response; it stays 0
   * until then, and close treats 0 as no channel.
   */
  private byte channelId;
  /**
   * Kept so that a retry result during sending can resend exactly the same bytes.
   */
  private OctetString lastChunk;
  /**
   * Holds the bytes still to be sent while SENDING, and the bytes received so far while RECEIVING.
   */
  public OctetString pendingData;
  public BipState state;

  // Returns 0 on success, 1 to retry (at most three times) and -1 on failure.
  private int evaluateResult(byte generalResult) {
    // Tested before the range check because 0x12 is below 0x20 and would otherwise count as
    // success.
    if (generalResult == 0x12) {
      retryCount = 0;
      return -1;
    }

    if (generalResult < 0x20) {
      retryCount = 0;
      return 0;
    }

    // Example: three retry results in a row return 1 each, with retryCount at 1, 2 and 3; a fourth
    // returns -1 and resets it to 0.
    if (retryCount < 3) {
      retryCount = retryCount + 1;
      return 1;
    }

    retryCount = 0;
    return -1;
  }

  public BipChannel(BipListener listener, OctetString bearerDescription,
      OctetString bufferSize) {
    // bearerDescription and bufferSize are stored so that a retried OPEN CHANNEL can reuse them.
    this.state = BipState.IDLE;
    this.channelId = (byte) 0;
    this.retryCount = 0;
    this.listener = listener;
    this.bearerDescription = bearerDescription;
    this.bufferSize = bufferSize;
  }

  public final void close() {
    if (channelId == (byte) 0) {
      return;
    }
    CatSystem.sendCloseChannel(channelId);
    // The channel only returns to IDLE when the CLOSE CHANNEL terminal response arrives in
    // processTerminalResponse.
    state = BipState.CLOSING;
  }

  // Sends the first chunk of at most 240 bytes; the rest is kept pending.
  public final void send(OctetString data) {
    int chunkLength;

    pendingData = data;
    chunkLength = pendingData.length();
    // Example: 500 bytes send 240 now and leave 260 pending, and the following responses send 240
    // and then 20. Empty data still sends an empty chunk.
    if (chunkLength > 240) {
      chunkLength = 240;
    }
    lastChunk = pendingData.substring(0, chunkLength);
    CatSystem.sendData(channelId, lastChunk);
    // SENDING makes processTerminalResponse accept the SEND DATA response and push the rest of
    // pendingData.
    state = BipState.SENDING;
    pendingData = pendingData.substring(chunkLength);
  }

  @Override
  public final boolean processEnvelope(ApduCommand command) {
    OctetString eventList;
    OctetString channelStatusTlv;
    OctetString dataLengthTlv;
    int dataLength;
    int requestCount;
    List<ComprehensionTlv> items;

    // Envelopes are handled only between operations; while opening, sending, receiving or closing,
    // this returns false so the envelope stays unhandled.
    if (state != BipState.WAITING) {
      return false;
    }

    BerTlv envelopeTlv = BerTlv.of(command.data);
    if (envelopeTlv.getTag().toByte() != (byte) CatTag.EVENT_DOWNLOAD_TAG.val()) {
      return false;
    }

    items = ComprehensionTlv.format(envelopeTlv.getValue(), 0);
    eventList = ComprehensionTlv.findInList(items, (byte) CatTag.EVENT_LIST_TAG.val(),
        (byte) 1);
    if (eventList == null || eventList.isEmpty()) {
      return false;
    }

    // Event 9: incoming data on the channel, start receiving up to 192 bytes.
    if (eventList.byteAt(0) == (byte) 9) {
      channelStatusTlv = ComprehensionTlv.findInList(items,
          (byte) CatTag.CHANNEL_STATUS_TAG.val(), (byte) 1);
      if (channelStatusTlv == null || channelStatusTlv.isEmpty()) {
        return false;
      }
      if ((channelStatusTlv.byteAt(0) & 0x07) != channelId) {
        return false;
      }
      if (state != BipState.WAITING) {
        return false;
      }
      // Clears anything left from an earlier transfer before the RECEIVE DATA responses append to
      // it.
      pendingData = OctetString.newBuilder().build();
      dataLengthTlv = ComprehensionTlv.findInList(items,
          (byte) CatTag.CHANNEL_DATA_LENGTH_TAG.val(), (byte) 1);
      if (dataLengthTlv == null || dataLengthTlv.isEmpty()) {
        return false;
      }
      dataLength = dataLengthTlv.toByte() & 0xff;
      // Example: a length of 255 requests 192 bytes now; the remaining length reported in the
      // response drives the next request.
      requestCount = dataLength > 0xc0 ? 0xc0 : dataLength;
      CatSystem.sendReceiveData(channelId, (byte) requestCount);
      state = BipState.RECEIVING;
      return true;
    }

    // Event 10: channel status, close the channel when it reports 5.
    if (eventList.byteAt(0) == (byte) 10) {
      channelStatusTlv = ComprehensionTlv.findInList(items,
          (byte) CatTag.CHANNEL_STATUS_TAG.val(), (byte) 1);
      if (channelStatusTlv == null || channelStatusTlv.isEmpty()) {
        return false;
      }
      if ((channelStatusTlv.byteAt(0) & 0x07) != channelId) {
        return false;
      }
      if (state != BipState.WAITING) {
        return false;
      }
      if (channelStatusTlv.byteAt(1) == (byte) 5) {
        close();
      }
      return true;
    }

    return false;
  }

  @Override
  public final boolean processTerminalResponse(ApduCommand terminalResponse) {
    OctetString commandTlv;
    OctetString resultTlv;
    OctetString channelStatusTlv;
    OctetString channelDataTlv;
    OctetString channelDataLengthTlv;
    OctetString contents;
    int dataLength;
    int dataLengthResult;
    int requestCount;
    List<ComprehensionTlv> items;

    contents = terminalResponse.data;
    items = ComprehensionTlv.format(contents, 0);
    commandTlv = ComprehensionTlv.findInList(items,
        (byte) CatTag.COMMAND_DETAILS_TAG.val(), (byte) 1);
    if (commandTlv == null || commandTlv.isEmpty()) {
      return false;
    }

    // The second byte of the command details value is the command type, and it must match the
    // command the current state is waiting for.
    byte commandType = commandTlv.byteAt(1);
    switch (state) {
      case OPENING:
        if (commandType != TypeOfCommand.OPEN_CHANNEL.val()) {
          return false;
        }
        resultTlv = ComprehensionTlv.findInList(items,
            (byte) CatTag.RESULT_TAG.val(), (byte) 1);
        if (resultTlv == null || resultTlv.isEmpty()) {
          state = BipState.IDLE;
          return true;
        }
        dataLengthResult = evaluateResult(resultTlv.byteAt(0));
        if (dataLengthResult == 1) {
          // Re-issues OPEN CHANNEL with the stored parameters; the state stays OPENING, so the
          // next response lands here again.
          CatSystem.openChannel(bearerDescription, bufferSize);
          return true;
        }
        if (dataLengthResult == -1) {
          state = BipState.IDLE;
          listener.bipNotify((byte) 1);
          return true;
        }
        channelStatusTlv = ComprehensionTlv.findInList(items,
            (byte) CatTag.CHANNEL_STATUS_TAG.val(), (byte) 1);
        if (channelStatusTlv == null || channelStatusTlv.isEmpty()) {
          state = BipState.IDLE;
          return true;
        }
        // Masks to three bits, so channelId is in the range 0 to 7.
        channelId = (byte) (channelStatusTlv.byteAt(0) & 0x07);
        state = BipState.WAITING;
        listener.bipNotify((byte) 0);
        return true;
      case CLOSING:
        if (commandType != TypeOfCommand.CLOSE_CHANNEL.val()) {
          return false;
        }
        state = BipState.IDLE;
        listener.bipNotify((byte) 2);
        return true;
      case RECEIVING:
        if (commandType != TypeOfCommand.RECEIVE_DATA.val()) {
          return false;
        }
        resultTlv = ComprehensionTlv.findInList(items,
            (byte) CatTag.RESULT_TAG.val(), (byte) 1);
        // A missing TLV or a non-zero evaluation ends the receive without notifying the listener
        // and returns the channel to WAITING.
        if (resultTlv == null || resultTlv.isEmpty()) {
          state = BipState.WAITING;
          return true;
        }
        if (evaluateResult(resultTlv.byteAt(0)) != 0) {
          state = BipState.WAITING;
          return true;
        }
        channelDataTlv = ComprehensionTlv.findInList(items,
            (byte) CatTag.CHANNEL_DATA_TAG.val(), (byte) 1);
        if (channelDataTlv == null || channelDataTlv.isEmpty()) {
          state = BipState.WAITING;
          return true;
        }
        // Appends to what earlier responses delivered, so pendingData grows across a sequence of
        // RECEIVE DATA responses.
        pendingData = OctetString.newBuilder().append(pendingData)
            .append(channelDataTlv).build();
        channelDataLengthTlv = ComprehensionTlv.findInList(items,
            (byte) CatTag.CHANNEL_DATA_LENGTH_TAG.val(), (byte) 1);
        if (channelDataLengthTlv == null || channelDataLengthTlv.isEmpty()) {
          state = BipState.WAITING;
          return true;
        }
        dataLength = channelDataLengthTlv.byteAt(0) & 0xff;
        // A zero remaining length stops further requests; pendingData then holds all the bytes
        // collected since the incoming-data event.
        if (dataLength == 0) {
          state = BipState.WAITING;
          listener.bipNotify((byte) 6);
          return true;
        }
        requestCount = dataLength > 0xc0 ? 0xc0 : dataLength;
        CatSystem.sendReceiveData(channelId, (byte) requestCount);
        state = BipState.RECEIVING;
        return true;
      case SENDING:
        if (commandType != TypeOfCommand.SEND_DATA.val()) {
          return false;
        }
        resultTlv = ComprehensionTlv.findInList(items,
            (byte) CatTag.RESULT_TAG.val(), (byte) 1);
        if (resultTlv == null || resultTlv.isEmpty()) {
          // Breaking out of the switch leads to the shared code after it, which returns to WAITING
          // and notifies code 5.
          break;
        }
        dataLengthResult = evaluateResult(resultTlv.byteAt(0));
        if (dataLengthResult == -1) {
          break;
        }
        if (dataLengthResult == 1) {
          // Resends the same chunk, leaving pendingData untouched, since it was already shortened
          // when the chunk was cut.
          CatSystem.sendData(channelId, lastChunk);
          state = BipState.SENDING;
          return true;
        }
        // An empty pendingData after a success means the last chunk went through.
        if (pendingData.length() == 0) {
          state = BipState.WAITING;
          listener.bipNotify((byte) 4);
          return true;
        }
        requestCount = pendingData.length();
        if (requestCount > 240) {
          requestCount = 240;
        }
        lastChunk = pendingData.substring(0, requestCount);
        CatSystem.sendData(channelId, lastChunk);
        state = BipState.SENDING;
        pendingData = pendingData.substring(requestCount);
        return true;
      // IDLE and WAITING take no terminal responses.
      default:
        return false;
    }
    // Sending failed.
    state = BipState.WAITING;
    listener.bipNotify((byte) 5);
    return true;
  }
}
