/*
 * Keeps one process-wide proactive command queue and list of CAT applications, all static. Senders
 * such as openChannel build a command through queue, which numbers it and wraps the command
 * details, device identities and extra TLVs in a D0 TLV; pendingLength and fetch then expose the
 * queue head in order. ENVELOPE and TERMINAL RESPONSE commands are offered to applications in
 * registration order, stopping at the first that returns true.
 */
package io.vsim.card.uicc;

import io.vsim.card.apdu.ApduCommand;
import io.vsim.card.uicc.bip.BipChannel;
import io.vsim.card.uicc.cat.CatApplication;
import io.vsim.card.uicc.cat.CatTag;
import io.vsim.card.uicc.cat.CommandQualifier;
import io.vsim.card.uicc.cat.TypeOfCommand;
import io.vsim.card.util.BerTlv;
import io.vsim.card.util.ComprehensionTlv;
import io.vsim.card.util.OctetString;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The card's CAT (ETSI TS 102 223): applications queue proactive commands here, the card tells
 * the terminal of a pending one (status 91 XX) and hands it out on FETCH; ENVELOPEs and TERMINAL
 * RESPONSEs are passed to every registered application until one takes them.
 */
public final class CatSystem {
    private static final List<CatApplication> applications = new ArrayList<>();
    private static final Deque<OctetString> pending = new ArrayDeque<>();
    /**
     * Last command number used; cycles 1 to 127 and is not cleared by reset.
     */
    private static byte commandNumber = 0;

    private CatSystem() {
    }

    public static synchronized void registerApplication(CatApplication application) {
        // Registering the same application twice, by equals, leaves one entry.
        if (!applications.contains(application)) {
            applications.add(application);
        }
    }

    /**
     * BipChannel is a CatApplication, so a channel is dispatched like any other application.
     */
    public static synchronized void registerChannel(BipChannel channel) {
        registerApplication(channel);
    }

    public static synchronized void unregisterApplication(CatApplication application) {
        applications.remove(application);
    }

    /** Drops the queue and the applications, when a card is removed. */
    public static synchronized void reset() {
        applications.clear();
        pending.clear();
    }

    private static ComprehensionTlv tlv(CatTag tag, OctetString value) {
        // comprehension required
        return new ComprehensionTlv((byte) (tag.val() | 0x80), value);
    }

    private static synchronized void queue(byte type, byte qualifier, byte destination, ComprehensionTlv... rest) {
        // Next number in 1..127: 0 gives 1, 126 gives 127 and 127 wraps to 1, so it stays a
        // positive byte.
        commandNumber = (byte) (commandNumber % 0x7F + 1);
        ComprehensionTlv[] all = new ComprehensionTlv[rest.length + 2];
        all[0] = tlv(CatTag.COMMAND_DETAILS_TAG, OctetString.of(new byte[]{commandNumber, type, qualifier}));
        // source UICC (81), destination terminal (82) or a channel (21 + id)
        all[1] = tlv(CatTag.DEVICE_IDENTITIES_TAG, OctetString.of(new byte[]{(byte) 0x81, destination}));
        System.arraycopy(rest, 0, all, 2, rest.length);
        // Appended at the tail, so commands are fetched in the order queued.
        pending.add(BerTlv.of(CatTag.PROACTIVE_COMMAND_TAG.val(), all).toOctetString());
    }

    private static byte channel(byte channelId) {
        // Channel device identity: channel 1 becomes 21.
        return (byte) (0x20 + channelId);
    }

    public static void openChannel(OctetString bearerDescription, OctetString bufferSize) {
        queue(TypeOfCommand.OPEN_CHANNEL.val(), (byte) 0x01, (byte) 0x82,
                tlv(CatTag.BEARER_DESCRIPTION_TAG, bearerDescription),
                tlv(CatTag.BUFFER_SIZE_TAG, bufferSize));
    }

    public static void sendData(byte channelId, OctetString data) {
        queue(TypeOfCommand.SEND_DATA.val(), (byte) 0x01, channel(channelId),
                tlv(CatTag.CHANNEL_DATA_TAG, data));
    }

    public static void sendReceiveData(byte channelId, byte length) {
        // The requested length fits one byte, so at most 255 bytes per RECEIVE DATA.
        queue(TypeOfCommand.RECEIVE_DATA.val(), (byte) 0x00, channel(channelId),
                tlv(CatTag.CHANNEL_DATA_LENGTH_TAG, OctetString.of(new byte[]{length})));
    }

    public static void sendCloseChannel(byte channelId) {
        // Carries only command details and device identities.
        queue(TypeOfCommand.CLOSE_CHANNEL.val(), (byte) 0x00, channel(channelId));
    }

    public static void provideLocalInformation(CommandQualifier qualifier) {
        queue(TypeOfCommand.PROVIDE_LOCAL_INFORMATION.val(), qualifier.val(), (byte) 0x82);
    }

    /** Length of the next proactive command, 0 when none is pending. */
    public static synchronized int pendingLength() {
        OctetString next = pending.peek();
        // Peeks without removing, so repeated status checks keep reporting the same command until
        // fetch.
        return next == null ? 0 : next.length();
    }

    /** The next proactive command, for FETCH; null when none is pending. */
    public static synchronized OctetString fetch() {
        // Removes the head; a second call gives the next command.
        return pending.poll();
    }

    private static synchronized List<CatApplication> snapshot() {
        // Copies under the lock so callbacks run without holding it, and registrations made during
        // dispatch don't affect the current loop.
        return new ArrayList<>(applications);
    }

    public static boolean processEnvelope(ApduCommand envelope) {
        for (CatApplication application : snapshot()) {
            if (application.processEnvelope(envelope)) {
                return true;
            }
        }
        return false;
    }

    public static boolean processTerminalResponse(ApduCommand terminalResponse) {
        for (CatApplication application : snapshot()) {
            if (application.processTerminalResponse(terminalResponse)) {
                return true;
            }
        }
        return false;
    }
}
