package com.mobile.iroaming.net;

import java.io.IOException;

/**
 * Subclass of IOException, so handlers catching IOException also catch it.
 */
public class DeviceNumNullException extends IOException {

    public DeviceNumNullException(String message) {
        super(message);
    }
}
