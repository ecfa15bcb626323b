/*
 * Handles Provide Local Information for two kinds of data: access technology and network
 * measurement. tryGetLocalInformation maps the requested qualifier to its CAT tag, queues the pair
 * when a receiver exists, and asks CatSystem to issue the command. processTerminalResponse later
 * reads the terminal's answer, stores the value in CardProvider and passes it to the receiver.
 * Answers are matched to requests oldest first through the shared queue.
 */
package io.vsim.card.uicc.localInformation;

import android.util.Pair;

import io.vsim.card.CardProvider;
import io.vsim.card.apdu.ApduCommand;
import io.vsim.card.uicc.CatSystem;
import io.vsim.card.uicc.cat.CatApplication;
import io.vsim.card.uicc.cat.CatTag;
import io.vsim.card.uicc.cat.CommandQualifier;
import io.vsim.card.uicc.cat.TypeOfCommand;
import io.vsim.card.util.ComprehensionTlv;
import io.vsim.card.util.OctetString;

import java.util.ArrayList;
import java.util.List;

public class LocalInformation implements CatApplication {

  private LocalInformationReceiver informationReceiver;

  /**
   * Pending requests, oldest first, each pairing the qualifier that was asked for with the tag
   * whose TLV answers it; filled only when a receiver is set.
   */
  private List<Pair<CommandQualifier, Byte>> infoTypeAndTagList;

  public LocalInformation(LocalInformationReceiver informationReceiver) {
    CatSystem.registerApplication(this);
    infoTypeAndTagList = new ArrayList<>();
    this.informationReceiver = informationReceiver;
  }

  @Override
  public boolean processEnvelope(ApduCommand envelopeCommand) {
    return false;
  }

  @Override
  public boolean processTerminalResponse(ApduCommand response) {
    // split to tlv
    List<ComprehensionTlv> tlvList = ComprehensionTlv.format(response.data, 0);
    // get command detail tlv by Type of Command and it is ProvideLocalInformation
    OctetString commandDetailsTlv =
        ComprehensionTlv.findInList(
            tlvList, (byte) CatTag.COMMAND_DETAILS_TAG.val(), (byte) 0x01);

    if (commandDetailsTlv == null || commandDetailsTlv.isEmpty()) {
      return false;
    }

    // In the command details value, byte 1 holds the type of command and byte 2 the qualifier;
    // responses to other proactive commands end with false.
    byte command = commandDetailsTlv.byteAt(1);
    if (command != TypeOfCommand.PROVIDE_LOCAL_INFORMATION.val()) {
      return false;
    }
    byte type = commandDetailsTlv.byteAt(2);
    // Any qualifier other than the two supported ones maps to a null tag, so the method returns
    // false before anything is stored.
    Byte tag = getTagWithType(getTypeEnum(type));
    if (tag == null) {
      return false;
    }
    OctetString tagTlv = ComprehensionTlv.findInList(tlvList, tag, (byte) 0x01);
    // set local info
    provide(tag, tagTlv);

    if (informationReceiver != null && !infoTypeAndTagList.isEmpty()) {
      Pair<CommandQualifier, Byte> pair = infoTypeAndTagList.get(0);
      CommandQualifier infoType = pair.first;
      byte infoTag = pair.second;
      // The oldest request is removed whether or not it matches, so a mismatched response consumes
      // it and returns false without notifying the receiver.
      infoTypeAndTagList.remove(0);
      if (type != infoType.val()) {
        return false;
      }
      informationReceiver.receiveInformation(infoTag, tagTlv);
    }
    return true;
  }

  public boolean tryGetLocalInformation(CommandQualifier infoType) {
    Byte tag = getTagWithType(infoType);
    if (tag == null) {
      return false;
    }
    if (informationReceiver != null) {
      // Without a receiver nothing is queued, and the later terminal response is still stored in
      // CardProvider.
      infoTypeAndTagList.add(new Pair<>(infoType, tag.byteValue()));
    }
    CatSystem.provideLocalInformation(infoType);
    return true;
  }

  private Byte getTagWithType(CommandQualifier type) {
    if (type == null) {
      return null;
    }
    CatTag tag;
    switch (type) {
      case PROVIDE_LOCAL_INFORMATION_NET_MEASUREMENT:
        tag = CatTag.NETWORK_MEASUREMENT_TAG;
        break;
      case PROVIDE_LOCAL_INFORMATION_ACC_TEC:
        tag = CatTag.ACCESS_TECHNOLOGY_TAG;
        break;
      default:
        return null;
    }
    return (byte) tag.val();
  }

  /**
   * Reverse of getTagWithType, working on the raw qualifier byte; unknown bytes give null, which
   * getTagWithType then turns into a null tag.
   */
  private CommandQualifier getTypeEnum(byte type) {
    if (type == CommandQualifier.PROVIDE_LOCAL_INFORMATION_ACC_TEC.val()) {
      return CommandQualifier.PROVIDE_LOCAL_INFORMATION_ACC_TEC;
    } else if (type == CommandQualifier.PROVIDE_LOCAL_INFORMATION_NET_MEASUREMENT.val()) {
      return CommandQualifier.PROVIDE_LOCAL_INFORMATION_NET_MEASUREMENT;
    } else {
      return null;
    }
  }

  /**
   * Tags other than the two handled ones are ignored, and the data is passed on as found, possibly
   * null.
   */
  private void provide(byte tag, OctetString data) {
    if (tag == (byte) CatTag.ACCESS_TECHNOLOGY_TAG.val()) {
      CardProvider.setAccessTechnology(data);
    } else if (tag == (byte) CatTag.NETWORK_MEASUREMENT_TAG.val()) {
      CardProvider.setNetMeasurement(data);
    }
  }
}
