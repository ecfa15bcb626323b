/*
 * Builds cards from profiles and checks them at the byte level. A profile with the test-set key
 * and OPc is serialized and parsed back before Card.fromProfile, command APDUs go through process,
 * and the answers are compared as hex. Two smaller tests check that profile messages keep unknown
 * field values, and that a converted package in neither TEE nor RKB mode marks the Ki as plain.
 */
package io.vsim.card;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;

import io.vsim.card.util.CardProfileConverter;
import io.vsim.profile.AkaParam;
import io.vsim.profile.CardProfile;
import io.vsim.profile.NaaProfile;
import io.vsim.profile.PlmnRat;
import io.vsim.profile.SecretData;
import io.vsim.profile.UiccProfile;
import io.vsim.profile.UsimProfile;
import io.vsim.profile.bean.BoundProfilePackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A card built from a profile answers the modem's SELECT, READ BINARY and AUTHENTICATE. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    /**
     * Parses a hex string two characters per byte; with an odd length the last character is
     * dropped, since the array size rounds down.
     */
    private static byte[] h(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /**
     * Inverse of h, giving uppercase hex so the answers compare directly to the expected strings.
     */
    private static String x(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte v : b) {
            sb.append(String.format("%02X", v & 0xFF));
        }
        return sb.toString();
    }

    @Test
    public void answersSelectReadAndAuthenticate() throws Exception {
        // 3GPP TS 35.208 test set 1: K, OPc, RAND, SQN, AMF and the expected RES, CK, IK
        CardProfile profile = CardProfile.newBuilder()
                .setUsimProfile(UsimProfile.newBuilder().setImsi("001010123456789").setMncLen(2)
                        .addHplmn(PlmnRat.newBuilder().setPlmn("00101").setRat(ByteString.copyFrom(h("4000"))).build())
                        .build())
                .setUiccProfile(UiccProfile.newBuilder().setIccid("8901000000000000001").build())
                .setNaaProfile(NaaProfile.newBuilder().setAkaParam(AkaParam.newBuilder()
                        .setKey(SecretData.newBuilder().setData(ByteString.copyFrom(h("46048C23AFABF7D57B1A34BCFD222926"))).build())
                        .setOpc(ByteString.copyFrom(h("CD63CB71954A9F4E48A5994E37A02BAF"))).build()).build())
                .build();
        // The round trip through toByteArray and parseFrom makes the card start from serialized
        // bytes, as it would from a stored profile.
        Card card = Card.fromProfile(CardProfile.parseFrom(profile.toByteArray()));

        // The commands run in order on one card: the selects set the file that READ BINARY then
        // reads, so reordering them would change the answers.
        assertEquals("6131", x(card.process(h("00A4040410A0000000871002FFFFFFFF8906190000"))));
        assertEquals("9000", x(card.process(h("00A4000C026F07"))));
        assertEquals("0809101010325476989000", x(card.process(h("00B0000009"))));

        // AUTN = (SQN xor AK) || AMF || MAC-A
        String autn = "55F328B43577" + "B9B9" + "4A9FFAC354DFAFB3";
        // AUTHENTICATE answers with a status alone; the following command fetches the response
        // data, which ends in the 9000 status.
        assertEquals("6135", x(card.process(h("0088008122" + "10" + "23553CBE9637A89D218AE64DAE47BF35" + "10" + autn))));
        assertEquals("DB08A54211D5E3BA50BF10B40BA9A3C58B2A05BBF0D987B21BF8CB10F769BCD751044604127672711C6D344108EAE4BE823AF9A08B9000",
                x(card.process(h("00C0000000"))));
    }

    @Test
    public void keepsKeyTypeUnknownToThisVersionWhenWrittenBack() throws Exception {
        // type 3 (field 2) is not a DataType here; a stored profile written back must keep it
        assertEquals("1003", x(SecretData.parseFrom(h("1003")).toByteArray()));
    }

    @Test
    public void keepsKiPlainForAProfileOfAnotherEncryptionMode() throws Exception {
        // encryption mode 0: neither TEE (2) nor RKB (5), so the Ki is stored as it came
        BoundProfilePackage bpp = new BoundProfilePackage();
        bpp.setImsi("001010123456789");
        bpp.setIccid("8901000000000000001");
        bpp.setKi("46048C23AFABF7D57B1A34BCFD222926");
        bpp.setOpc("CD63CB71954A9F4E48A5994E37A02BAF");
        // Serialized and parsed again, so the key type is checked as it reads back from bytes
        // rather than as it sits in memory.
        CardProfile profile = CardProfile.parseFrom(CardProfileConverter.convert(bpp).toByteArray());
        assertEquals(SecretData.DataType.PLAIN, profile.getNaaProfile().getAkaParam().getKey().getType());
    }
}
