/*
 * Emulates a UICC that answers command APDUs from one CardProfile. The constructor copies the
 * package's MF, writes the profile's ICCID into file 2FE2, replaces any 7FFF child with the USIM
 * ADF built from the profile, and indexes both in a FileTree. process parses each APDU, and
 * dispatch checks the logical channel and routes the command by INS to handlers that read and
 * update per-channel state held in maps keyed by channel number. T=0 data waits in pendingResponse
 * for GET RESPONSE, and a proactive command pending in CatSystem turns 9000 into 91xx.
 */
package io.vsim.card;

import io.vsim.card.apdu.ApduCommand;
import io.vsim.card.apdu.ApduException;
import io.vsim.card.apdu.StatusWord;
import io.vsim.card.elementaryfile.UsimApplication;
import io.vsim.card.file.FileStructure;
import io.vsim.card.file.FileTree;
import io.vsim.card.file.FileType;
import io.vsim.card.file.SimFile;
import io.vsim.card.uicc.CatSystem;
import io.vsim.card.uicc.file.RootFile;
import io.vsim.card.util.Milenage;
import io.vsim.card.util.OctetString;
import io.vsim.profile.AkaParam;
import io.vsim.profile.CardProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A UICC emulated from a card profile: the MF of this package with the profile's ICCID, the USIM
 * application built from the profile, and the command set a modem uses with it (ETSI TS 102 221,
 * TS 131 102): SELECT, STATUS, READ/UPDATE BINARY and RECORD, GET RESPONSE, VERIFY, MANAGE CHANNEL,
 * AUTHENTICATE (MILENAGE with the profile's key and OPc) and the CAT commands (TERMINAL PROFILE,
 * FETCH, TERMINAL RESPONSE, ENVELOPE).
 */
public final class Card {
    /** ATR of a T=0/T=1 UICC. */
    public static final OctetString ATR = OctetString.of("3B 9F 96 80 1F C7 80 31 E0 73 FE 21 1B 63 3A 20 4E 83 00 90 00 31");

    private final CardProfile profile;
    private final FileTree tree;
    private final SimFile adf;
    /**
     * Per channel, the last selected file; commands without an SFI act on it.
     */
    private final Map<Integer, SimFile> currentFile = new HashMap<>();
    /**
     * Per channel, the point where SELECT by file ID or by relative path starts; selecting an EF
     * sets it to that EF's parent.
     */
    private final Map<Integer, SimFile> currentDf = new HashMap<>();
    /**
     * Per channel, the record last reached by next/previous READ RECORD; it is dropped when the
     * channel's current file changes.
     */
    private final Map<Integer, Integer> recordPointer = new HashMap<>();
    /**
     * Channel 0 is opened in the constructor and cannot be closed; channels 1 to 3 open and close
     * through MANAGE CHANNEL.
     */
    private final boolean[] openChannels = new boolean[4];
    private OctetString pendingResponse = OctetString.EMPTY;

    private Card(CardProfile profile) {
        this.profile = profile;
        // Works on a copy, so the child-list changes below leave the RootFile tree as it was.
        SimFile root = copy(RootFile.getInstance(), null);
        String iccid = profile.getUiccProfile().getIccid();
        for (SimFile child : root.children) {
            // The ICCID is written as 10 BCD bytes, and only when the profile has one; otherwise
            // the file keeps its copied data.
            if (child.fileId == 0x2FE2 && !iccid.isEmpty()) {
                child.setData(UsimApplication.encodeBcd(iccid, 10));
            }
        }
        adf = UsimApplication.create(root, profile.getUsimProfile());
        // Walking backwards keeps a removal at index i from skipping a child; every 7FFF entry is
        // removed, so the ADF added below is the only one.
        for (int i = root.children.size() - 1; i >= 0; i--) {
            if (root.children.get(i).fileId == 0x7FFF) {
                root.children.remove(i);
            }
        }
        root.children.add(adf);
        tree = FileTree.fromChildren(root, Collections.singletonList(adf));
        openChannels[0] = true;
        // reset reads tree, so it must come after tree is assigned.
        reset();
    }

    /** A copy of the file and the files under it, so each card writes its ICCID into its own MF. */
    private static SimFile copy(SimFile file, SimFile parent) {
        SimFile copy = new SimFile() {
        };
        copy.fileId = file.fileId;
        copy.dfName = file.dfName;
        copy.shortFileIdentifier = file.shortFileIdentifier;
        copy.structure = file.structure;
        copy.sharing = file.sharing;
        copy.parent = parent;
        copy.access = file.access;
        copy.data = file.data;
        // The records array is cloned shallowly; data and the other fields are copied as
        // references to the source file's values.
        copy.records = file.records == null ? null : file.records.clone();
        copy.recordType = file.recordType;
        copy.securityAttributes = file.securityAttributes;
        for (SimFile child : file.children) {
            copy.children.add(copy(child, copy));
        }
        return copy;
    }

    public static Card fromProfile(CardProfile profile) {
        return new Card(profile);
    }

    public String getIccid() {
        return profile.getUiccProfile().getIccid();
    }

    public String getImsi() {
        return profile.getUsimProfile().getImsi();
    }

    public CardProfile getProfile() {
        return profile;
    }

    /** Cold reset: every channel back at the MF. */
    public void reset() {
        // Points all four channels, open or not, at the MF; which channels are open stays as it
        // was.
        currentFile.clear();
        currentDf.clear();
        recordPointer.clear();
        for (int i = 0; i < openChannels.length; i++) {
            currentFile.put(i, tree.root);
            currentDf.put(i, tree.root);
        }
        pendingResponse = OctetString.EMPTY;
    }

    /**
     * A basic CLA holds the channel in bits 1-2; an extended CLA (bit 7 set) gives 4 plus bits
     * 1-4, e.g. 0x43 gives 7, which dispatch refuses because only channels 0-3 exist.
     */
    private static int channelOf(byte cla) {
        if ((cla & 0x40) != 0) {
            return 4 + (cla & 0x0F);
        }
        return cla & 0x03;
    }

    /** Answers one command APDU with data and status word. */
    public synchronized byte[] process(byte[] commandApdu) {
        try {
            ApduCommand command = ApduCommand.parse(commandApdu);
            OctetString data = dispatch(command);
            // Other commands that return data with a negative le hold the data and answer 61xx,
            // e.g. a SELECT returning a 0x20-byte FCP answers 61 20; SW2 is capped at 0xFF, while
            // the full data is kept.
            if (!data.isEmpty() && command.le < 0 && command.ins != (byte) 0xC0
                    && command.ins != (byte) 0x12 && command.ins != (byte) 0xB0 && command.ins != (byte) 0xB2) {
                // T=0: the data waits for GET RESPONSE
                pendingResponse = data;
                return new byte[]{0x61, (byte) Math.min(data.length(), 0xFF)};
            }
            return withStatus(data, true);
        } catch (ApduException e) {
            return new byte[]{e.getStatusWord().sw1(), e.getStatusWord().sw2()};
        } catch (RuntimeException e) {
            // Any other RuntimeException from the handlers becomes TECHNICAL_PROBLEM instead of
            // reaching the caller.
            return new byte[]{StatusWord.TECHNICAL_PROBLEM.sw1(), StatusWord.TECHNICAL_PROBLEM.sw2()};
        }
    }

    private byte[] withStatus(OctetString data, boolean ok) {
        // A proactive command pending in CatSystem turns 9000 into 91 followed by its length, e.g.
        // a pending 0x1E gives 91 1E.
        int pending = CatSystem.pendingLength();
        byte[] sw = pending > 0 ? new byte[]{(byte) 0x91, (byte) pending} : new byte[]{(byte) 0x90, 0x00};
        return data.add(OctetString.of(sw)).toBytes();
    }

    private OctetString dispatch(ApduCommand c) throws ApduException {
        int channel = channelOf(c.cla);
        if (channel >= openChannels.length || !openChannels[channel]) {
            throw new ApduException(StatusWord.CLA_NOT_SUPPORTED);
        }
        switch (c.ins) {
            case (byte) 0xA4:
                return select(channel, c);
            case (byte) 0xF2:
                return status(channel, c);
            case (byte) 0xB0:
                return readBinary(channel, c);
            case (byte) 0xD6:
                updateBinary(channel, c);
                return OctetString.EMPTY;
            case (byte) 0xB2:
                return readRecord(channel, c);
            case (byte) 0xDC:
                updateRecord(channel, c);
                return OctetString.EMPTY;
            case (byte) 0xC0: {
                // GET RESPONSE hands the held data out only once; a second one gets only the
                // status, and an Le shorter than the data cuts off the rest.
                OctetString response = pendingResponse;
                pendingResponse = OctetString.EMPTY;
                if (c.le > 0 && c.le < response.length()) {
                    response = response.substring(0, c.le);
                }
                return response;
            }
            case (byte) 0x20:
            case (byte) 0x2C:
            case (byte) 0x24:
            case (byte) 0x26:
            case (byte) 0x28:
                // PIN is disabled: every PIN command succeeds
                return OctetString.EMPTY;
            case (byte) 0x70:
                return manageChannel(c);
            case (byte) 0x88:
                return authenticate(c);
            case (byte) 0x10:
                return OctetString.EMPTY;
            case (byte) 0x12: {
                // With nothing pending, FETCH fails with CONDITIONS_NOT_SATISFIED.
                OctetString command = CatSystem.fetch();
                if (command == null) {
                    throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
                }
                return command;
            }
            case (byte) 0x14:
                CatSystem.processTerminalResponse(c);
                return OctetString.EMPTY;
            case (byte) 0xC2:
                CatSystem.processEnvelope(c);
                return OctetString.EMPTY;
            case (byte) 0x44:
                file(channel).activate();
                return OctetString.EMPTY;
            case (byte) 0x04:
                file(channel).deactivate();
                return OctetString.EMPTY;
            default:
                throw new ApduException(StatusWord.INS_NOT_SUPPORTED);
        }
    }

    private SimFile file(int channel) {
        return currentFile.get(channel);
    }

    private SimFile df(int channel) {
        return currentDf.get(channel);
    }

    /**
     * Four data bytes give two file IDs; an odd length fails with WRONG_LENGTH.
     */
    private static short[] fileIds(OctetString data) throws ApduException {
        if (data.length() % 2 != 0) {
            throw new ApduException(StatusWord.WRONG_LENGTH);
        }
        short[] ids = new short[data.length() / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = data.substring(2 * i, 2 * i + 2).toShort();
        }
        return ids;
    }

    /**
     * Any name that matches the start of the ADF name, e.g. its first 7 bytes, selects the ADF;
     * other names go to tree.findByName.
     */
    private SimFile findName(OctetString name) throws ApduException {
        // the terminal may select the ADF by a leading part of its AID
        if (adf.dfName.length() >= name.length() && adf.dfName.substring(0, name.length()).equals(name)) {
            return adf;
        }
        return tree.findByName(name);
    }

    /**
     * P1 00 selects by file ID, 03 the parent DF, 04 by DF name, 08 by a path from the MF and 09
     * by a path from the current DF.
     */
    private OctetString select(int channel, ApduCommand c) throws ApduException {
        SimFile selected;
        switch (c.p1) {
            case 0x00: {
                // Empty data and 3F00 give the MF, and 7FFF gives the ADF, from any position;
                // other IDs are looked up among the current DF's children.
                if (c.data.isEmpty()) {
                    selected = tree.root;
                } else {
                    short id = c.data.toShort();
                    if (id == 0x7FFF) {
                        selected = adf;
                    } else if (id == 0x3F00) {
                        selected = tree.root;
                    } else {
                        selected = tree.findChild(df(channel), id);
                    }
                }
                break;
            }
            case 0x03:
                selected = df(channel).hasParent() ? df(channel).getParent() : tree.root;
                break;
            case 0x04:
                selected = findName(c.data);
                break;
            case 0x08: {
                short[] ids = fileIds(c.data);
                // A leading 7FFF means the ADF, and the remaining IDs resolve from it, e.g. 7FFF
                // 6F07 gives 6F07 under the ADF.
                if (ids.length > 0 && ids[0] == 0x7FFF) {
                    selected = FileTree.selectPath(adf, Arrays.copyOfRange(ids, 1, ids.length));
                } else {
                    selected = tree.select(ids);
                }
                break;
            }
            case 0x09: {
                short[] ids = fileIds(c.data);
                if (ids.length > 0 && ids[0] == 0x7FFF) {
                    selected = FileTree.selectPath(adf, Arrays.copyOfRange(ids, 1, ids.length));
                } else {
                    selected = FileTree.selectPath(df(channel), ids);
                }
                break;
            }
            default:
                throw new ApduException(StatusWord.INCORRECT_PARAMETERS);
        }
        // Every selection drops the record pointer; after an EF is selected, the current DF is its
        // parent, so the next file ID resolves among its siblings.
        currentFile.put(channel, selected);
        recordPointer.remove(channel);
        if (selected.structure != FileType.EF) {
            currentDf.put(channel, selected);
        } else if (selected.hasParent()) {
            currentDf.put(channel, selected.getParent());
        }
        // A P2 with bits 3-4 set, such as 0x0C, asks for no data; any other P2, such as 0x04, gets
        // the FCP.
        if ((c.p2 & 0x0C) == 0x0C) {
            return OctetString.EMPTY;
        }
        return selected.buildFcp().toOctetString();
    }

    /**
     * Works on the current DF, not the current EF: P2 0C gives nothing, 01 gives the DF name TLV
     * if there is one, and anything else gives the DF's FCP.
     */
    private OctetString status(int channel, ApduCommand c) {
        SimFile dir = df(channel);
        switch (c.p2) {
            case 0x0C:
                return OctetString.EMPTY;
            case 0x01:
                return dir.dfName != null ? dir.buildDfNameTlv().toOctetString() : OctetString.EMPTY;
            default:
                return dir.buildFcp().toOctetString();
        }
    }

    /**
     * Searches only the EF children of the current DF and makes the match the current file; the
     * record pointer is reset only if the file changed.
     */
    private SimFile bySfi(int channel, int sfi) throws ApduException {
        for (SimFile child : df(channel).children) {
            if (child.shortFileIdentifier == sfi && child.structure == FileType.EF) {
                if (currentFile.put(channel, child) != child) {
                    recordPointer.remove(channel);
                }
                return child;
            }
        }
        throw new ApduException(StatusWord.FILE_NOT_FOUND);
    }

    private SimFile ef(int channel) throws ApduException {
        SimFile f = file(channel);
        if (f.structure != FileType.EF) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }
        return f;
    }

    private OctetString readBinary(int channel, ApduCommand c) throws ApduException {
        SimFile f;
        int offset;
        // With P1 bit 8 set, the SFI is in bits 1-5 and the offset is P2, e.g. P1 0x83 P2 0x05
        // reads SFI 3 from byte 5; otherwise the offset has 15 bits, e.g. P1 0x01 P2 0x10 gives
        // 272.
        if ((c.p1 & 0x80) != 0) {
            f = bySfi(channel, c.p1 & 0x1F);
            offset = c.p2 & 0xFF;
        } else {
            f = ef(channel);
            offset = ((c.p1 & 0x7F) << 8) | (c.p2 & 0xFF);
        }
        if (f.recordType != FileStructure.TRANSPARENT) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }
        // Without Le it reads to the end of the file, at most 256 bytes, e.g. 6 bytes of a 10-byte
        // EF from offset 4.
        int length = c.le <= 0 ? Math.min(256, f.data.length() - offset) : c.le;
        return f.readBinary(offset, length);
    }

    private void updateBinary(int channel, ApduCommand c) throws ApduException {
        SimFile f;
        int offset;
        if ((c.p1 & 0x80) != 0) {
            f = bySfi(channel, c.p1 & 0x1F);
            offset = c.p2 & 0xFF;
        } else {
            f = ef(channel);
            offset = ((c.p1 & 0x7F) << 8) | (c.p2 & 0xFF);
        }
        f.updateBinary(offset, c.data);
    }

    private SimFile recordFile(int channel, ApduCommand c) throws ApduException {
        // The SFI sits in P2 bits 4-8: P2 0x1C gives SFI 3, and P2 0x04 gives 0, which means the
        // current EF.
        int sfi = (c.p2 & 0xFF) >> 3;
        SimFile f = sfi != 0 ? bySfi(channel, sfi) : ef(channel);
        if (f.recordType == FileStructure.TRANSPARENT) {
            throw new ApduException(StatusWord.CONDITIONS_NOT_SATISFIED);
        }
        return f;
    }

    private OctetString readRecord(int channel, ApduCommand c) throws ApduException {
        SimFile f = recordFile(channel, c);
        int number = c.p1 & 0xFF;
        int mode = c.p2 & 0x07;
        Integer current = recordPointer.get(channel);
        // Mode 2 reads the next record, mode 3 the previous one, and other modes record P1. With
        // no pointer, next starts at 1 and previous at the last, so in 5 records next, next,
        // previous read 1, 2, 1, and one more previous gives RECORD_NOT_FOUND.
        if (mode == 0x02) {
            number = current == null ? 1 : current + 1;
        } else if (mode == 0x03) {
            number = current == null ? f.getRecordCount() : current - 1;
        }
        if (number < 1 || number > f.getRecordCount()) {
            throw new ApduException(StatusWord.RECORD_NOT_FOUND);
        }
        if (mode == 0x02 || mode == 0x03) {
            recordPointer.put(channel, number);
        }
        return f.readRecord(number, c.le);
    }

    private void updateRecord(int channel, ApduCommand c) throws ApduException {
        SimFile f = recordFile(channel, c);
        // Mode 3 in P2 bits 1-3 appends the data as a new record; other modes write record P1.
        if ((c.p2 & 0x07) == 0x03) {
            f.appendRecord(c.data);
        } else {
            f.updateRecord(c.p1 & 0xFF, c.data);
        }
    }

    private OctetString manageChannel(ApduCommand c) throws ApduException {
        // P1 00 opens the lowest closed channel of 1-3, places it at the MF and returns its
        // number; with all three open it fails with FUNCTION_NOT_SUPPORTED.
        if (c.p1 == 0x00) {
            for (int i = 1; i < openChannels.length; i++) {
                if (!openChannels[i]) {
                    openChannels[i] = true;
                    currentFile.put(i, tree.root);
                    currentDf.put(i, tree.root);
                    recordPointer.remove(i);
                    return OctetString.of(new byte[]{(byte) i});
                }
            }
            throw new ApduException(StatusWord.FUNCTION_NOT_SUPPORTED);
        }
        // Other P1 values close the channel given in P2; 0 and numbers past 3 give
        // INCORRECT_PARAMETERS, and a closed channel's state stays in the maps until it is
        // reopened.
        int channel = c.p2 & 0xFF;
        if (channel <= 0 || channel >= openChannels.length) {
            throw new ApduException(StatusWord.INCORRECT_PARAMETERS);
        }
        openChannels[channel] = false;
        return OctetString.EMPTY;
    }

    private Milenage milenage() throws ApduException {
        AkaParam aka = profile.getNaaProfile().getAkaParam();
        try {
            // Built anew on each AUTHENTICATE from the profile's key, OPc, rotation and xoring
            // bytes; any failure becomes TECHNICAL_PROBLEM.
            return new Milenage(aka.getKey().getData().toByteArray(), aka.getOpc().toByteArray(),
                    aka.getRotation().toByteArray(), aka.getXoring().toByteArray());
        } catch (Exception e) {
            throw new ApduException(StatusWord.TECHNICAL_PROBLEM);
        }
    }

    /**
     * The byte at offset is the length L of the next L bytes: for 0x10 RAND 0x10 AUTN, part(0) is
     * RAND and part(17) is AUTN. A field that runs past the data gives WRONG_LENGTH.
     */
    private static byte[] part(OctetString data, int offset) throws ApduException {
        if (offset >= data.length()) {
            throw new ApduException(StatusWord.WRONG_LENGTH);
        }
        int length = data.byteAt(offset) & 0xFF;
        if (offset + 1 + length > data.length()) {
            throw new ApduException(StatusWord.WRONG_LENGTH);
        }
        return data.substring(offset + 1, offset + 1 + length).toBytes();
    }

    private OctetString authenticate(ApduCommand c) throws ApduException {
        Milenage m = milenage();
        byte[] rand = part(c.data, 0);
        if (rand.length != 16) {
            throw new ApduException(StatusWord.WRONG_LENGTH);
        }
        try {
            byte[][] out = m.f2345(rand);
            byte[] res = out[0];
            byte[] ck = out[1];
            byte[] ik = out[2];
            byte[] kc = new byte[8];
            // Kc is the XOR of the two 8-byte halves of CK and the two halves of IK.
            for (int i = 0; i < 8; i++) {
                kc[i] = (byte) (ck[i] ^ ck[i + 8] ^ ik[i] ^ ik[i + 8]);
            }
            // P2 bits 1-3 at 0 take the GSM path, which reads only RAND; SRES is the XOR of the
            // two 4-byte halves of RES.
            if ((c.p2 & 0x07) == 0x00) {
                // GSM context: SRES and Kc
                byte[] sres = new byte[4];
                for (int i = 0; i < 4; i++) {
                    sres[i] = (byte) (res[i] ^ res[i + 4]);
                }
                return OctetString.newBuilder().append(new byte[]{4}).append(sres)
                        .append(new byte[]{8}).append(kc).build();
            }
            // AUTN follows RAND: SQN is its first 6 bytes XOR AK, AMF is the next 2 bytes, and the
            // MAC from f1 must equal its last 8 bytes, or the command fails with
            // AUTHENTICATION_ERROR.
            byte[] autn = part(c.data, 1 + rand.length);
            if (autn.length != 16) {
                throw new ApduException(StatusWord.WRONG_LENGTH);
            }
            byte[] ak = out[3];
            byte[] sqn = new byte[6];
            for (int i = 0; i < 6; i++) {
                sqn[i] = (byte) (autn[i] ^ ak[i]);
            }
            byte[] amf = Arrays.copyOfRange(autn, 6, 8);
            byte[] mac = m.f1(rand, sqn, amf);
            if (!Arrays.equals(mac, Arrays.copyOfRange(autn, 8, 16))) {
                throw new ApduException(StatusWord.AUTHENTICATION_ERROR);
            }
            return OctetString.newBuilder().append(new byte[]{(byte) 0xDB, 8}).append(res)
                    .append(new byte[]{16}).append(ck).append(new byte[]{16}).append(ik)
                    .append(new byte[]{8}).append(kc).build();
        } catch (ApduException e) {
            // Rethrown so the status words set above are not turned into TECHNICAL_PROBLEM by the
            // catch below.
            throw e;
        } catch (Exception e) {
            throw new ApduException(StatusWord.TECHNICAL_PROBLEM);
        }
    }

    /** Files of the card, for diagnostics: the MF's and the USIM's children. */
    public List<SimFile> files() {
        // A new list of the MF's children followed by the ADF's; the ADF also appears among the
        // MF's children, and the entries are the card's live files.
        List<SimFile> files = new ArrayList<>(tree.root.children);
        files.addAll(adf.children);
        return files;
    }
}
