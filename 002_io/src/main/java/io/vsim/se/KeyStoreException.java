package io.vsim.se;

/** A key could not be stored in or removed from the secure element. */
public class KeyStoreException extends Exception {
    public KeyStoreException(String message) {
        super(message);
    }

    public KeyStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
