package com.mobile.iroaming.net;

import java.io.IOException;

/**
 * Subclass of IOException, so IOException handlers also catch this.
 */
public class SecretException extends IOException {
    public SecretException(String message) {
        super(message);
    }
}
