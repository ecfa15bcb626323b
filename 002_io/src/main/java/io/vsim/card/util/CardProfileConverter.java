/*
 * Converts a BoundProfilePackage bean into a CardProfile protobuf by building four sub-profiles
 * independently from the same bean: USIM, UICC, NAA and ARA. Optional bean fields that are null
 * are left unset, while the fixed constants below fill MNC length, SQN settings and the ARA
 * permission. The RAT code from the bean selects one of two fixed access-technology byte pairs,
 * and that pair is attached to every home and operator PLMN.
 */
package io.vsim.card.util;

import com.google.protobuf.ByteString;

import io.vsim.profile.AkaParam;
import io.vsim.profile.AraParam;
import io.vsim.profile.AraProfile;
import io.vsim.profile.CardProfile;
import io.vsim.profile.NaaProfile;
import io.vsim.profile.PlmnRat;
import io.vsim.profile.SecretData;
import io.vsim.profile.UiccProfile;
import io.vsim.profile.UsimProfile;
import io.vsim.profile.bean.BoundProfilePackage;

import java.util.ArrayList;
import java.util.List;

public class CardProfileConverter {
  /**
   * Permission value given to the single ARA rule, converted through OctetString into bytes.
   */
  private static final String ARA_PERMISSION = "FF FF FF FF FF FF FF FF";
  private static final byte[] WACT_3G = new byte[]{(byte) 0x80, (byte) 0x00};
  private static final byte[] WACT_4G = new byte[]{(byte) 0x40, (byte) 0x00};
  /**
   * Encryption-mode codes read from the bean. Any other value means Ki is plain.
   */
  private static final int ENC_MODE_TEE = 2;
  private static final int ENC_MODE_RKB = 5;
  /**
   * Every generated AKA parameter uses zero for both the SQN delta and the SQN age limit.
   */
  private static final int SQN_DELTA = 0;
  private static final int SQN_AGE_LIMIT = 0;
  /**
   * The MNC length is fixed at two digits for every profile, whatever the IMSI.
   */
  private static final int MNC_LEN = 2;
  /**
   * A RAT code equal to this value selects WACT_3G. Any other code, including unknown ones,
   * selects WACT_4G.
   */
  private static final int RAT_3G = 2;

  /**
   * Builds an ARA profile with exactly one rule. Package name and signature are added only when
   * the bean supplies them.
   */
  private static AraProfile buildAraProfile(BoundProfilePackage bpp) {
    AraParam.Builder builder = AraParam.newBuilder()
        .setPermission(OctetString.of(ARA_PERMISSION).toByteString());
    String packageName = bpp.getPackageName();
    if (packageName != null) {
      builder.setPackageName(packageName);
    }
    String signature = bpp.getSignature();
    if (signature != null) {
      builder.setSignature(OctetString.of(signature).toByteString());
    }

    return AraProfile.newBuilder().addParam(builder.build()).build();
  }

  /**
   * Maps the encryption mode to the secret's type. For example, mode 5 gives RKB_ENCRYPTION, mode
   * 2 gives ENCRYPTED and mode 0 gives PLAIN.
   */
  private static NaaProfile buildNaaProfile(BoundProfilePackage bpp) {
    int encMode = bpp.getEncryptionMode();
    // Any mode other than ENC_MODE_RKB or ENC_MODE_TEE maps to PLAIN. Ki is stored
    // unchanged under that type.
    SecretData.DataType dataType = encMode == ENC_MODE_RKB ?
        SecretData.DataType.RKB_ENCRYPTION :
        encMode == ENC_MODE_TEE ?
            SecretData.DataType.ENCRYPTED :
            SecretData.DataType.PLAIN;
    SecretData secretData = SecretData.newBuilder()
        .setData(OctetString.of(bpp.getKi()).toByteString())
        .setType(dataType)
        .build();

    AkaParam.Builder builder = AkaParam.newBuilder()
        .setKey(secretData)
        .setOpc(OctetString.of(bpp.getOpc()).toByteString())
        .setSqnDelta(SQN_DELTA)
        .setSqnAgeLimit(SQN_AGE_LIMIT);

    // Rotation and XOR constants are optional and are set only when present.
    if (bpp.getRotation() != null) {
      builder.setRotation(OctetString.of(bpp.getRotation()).toByteString());
    }
    if (bpp.getXoring() != null) {
      builder.setXoring(OctetString.of(bpp.getXoring()).toByteString());
    }

    return NaaProfile.newBuilder().setAkaParam(builder.build()).build();
  }

  private static UiccProfile buildUICCProfile(BoundProfilePackage bpp) {
    return UiccProfile.newBuilder().setIccid(bpp.getIccid()).build();
  }

  /**
   * Forbidden PLMNs are stored as plain strings, but home and operator PLMNs are each paired with
   * the access-technology bytes derived from the bean's RAT.
   */
  private static UsimProfile buildUSimProfile(BoundProfilePackage bpp) {
    int rat = bpp.getRat();
    UsimProfile.Builder builder = UsimProfile.newBuilder().setMncLen(MNC_LEN).setImsi(bpp.getImsi());

    String rplmn = bpp.getRplmn();
    if (rplmn != null) {
      builder.setRplmn(rplmn);
    }
    List<String> fplmns = bpp.getFplmns();
    if (fplmns != null) {
      builder.addAllFplmn(fplmns);
    }
    List<String> hplmns = bpp.getHplmns();
    if (hplmns != null) {
      builder.addAllHplmn(toPlmnRatList(hplmns, rat));
    }
    List<String> oplmns = bpp.getOplmns();
    if (oplmns != null) {
      builder.addAllOplmn(toPlmnRatList(oplmns, rat));
    }

    String spn = bpp.getSpn();
    if (spn != null) {
      builder.setSpn(spn);
    }
    String msisdn = bpp.getMsisdn();
    if (msisdn != null) {
      builder.setMsisdn(msisdn);
    }
    String smsp = bpp.getSmsp();
    if (smsp != null) {
      builder.setSmsp(smsp);
    }

    return builder.build();
  }

  public static CardProfile convert(BoundProfilePackage bpp) {
    return CardProfile.newBuilder()
        .setUsimProfile(buildUSimProfile(bpp))
        .setUiccProfile(buildUICCProfile(bpp))
        .setNaaProfile(buildNaaProfile(bpp))
        .setAraProfile(buildAraProfile(bpp))
        .build();
  }

  /**
   * copyFrom copies the shared constant array, so the returned ByteString does not depend on it.
   */
  private static ByteString getWACTByteString(int rat) {
    return ByteString.copyFrom(rat == RAT_3G ? WACT_3G : WACT_4G);
  }

  public static PlmnRat toPlmnRat(String plmn, int rat) {
    return PlmnRat.newBuilder()
        .setPlmn(plmn)
        .setRat(getWACTByteString(rat))
        .build();
  }

  /**
   * Keeps the input order and applies the same RAT to every entry.
   */
  public static List<PlmnRat> toPlmnRatList(List<String> plmns, int rat) {
    List<PlmnRat> plmnRats = new ArrayList<>(plmns.size());
    for (String plmn : plmns) {
      PlmnRat pr = toPlmnRat(plmn, rat);
      if (pr != null) {
        plmnRats.add(pr);
      }
    }
    return plmnRats;
  }
}
