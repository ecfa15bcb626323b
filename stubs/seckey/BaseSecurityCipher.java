// Stand-in for the base cipher of the phone maker's slim key SDK (seckey.BaseSecurityCipher; no registry serves it):
// a cipher that seals and opens byte messages with a random AES key and names its cipher mode.
package seckey;

import com.vivo.seckeysdk.utils.SecurityKeyException;

public abstract class BaseSecurityCipher {
    public abstract int getCurCipherMode();

    public abstract byte[] aesRandomKeyEncrypt(byte[] message) throws SecurityKeyException;

    public abstract byte[] aesRandomKeyDecrypt(byte[] input) throws SecurityKeyException;
}
