package com.mobile.cos.fendevex.client.apdu;

/**
 * Monitors notified when a slot reports its SIM ABSENT, one per slot.
 */
public class SimStateLocks {
    public static final Object slot0Lock = new Object();
    public static final Object slot1Lock = new Object();
}
