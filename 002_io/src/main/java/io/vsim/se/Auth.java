package io.vsim.se;

/** Authentication functions the secure element performs with a stored key (by key ip). */
public interface Auth {
    void generateKeyVpm(byte[] cid, byte[] authAuth, byte[] authM) throws AuthException;

    boolean manageSsd(byte[] stubAidM, byte[] confidentialInfo, byte[] newKey, byte[] newTar,
            byte[] aidM, byte[] newTarParam) throws AuthException;

    byte[] authenticate(byte[] ip, byte[] rand, byte[] autn, byte[] aid, boolean verifyOnly) throws AuthException;

    byte[] aesEncrypt(byte[] cid, byte[] plaintext) throws AuthException;

    byte[] computeIpAuthentication(byte[] ip, byte authCtr, byte[] resynchInfo) throws AuthException;
}
