package io.vsim.se;

/** Key storage of the secure element: insert returns the key's ip, delete removes it. */
public interface KeyStore {
    boolean delete(byte[] ip) throws KeyStoreException;

    byte[] insert(byte[] key) throws KeyStoreException;
}
