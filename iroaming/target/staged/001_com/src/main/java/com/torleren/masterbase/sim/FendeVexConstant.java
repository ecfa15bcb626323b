package com.torleren.masterbase.sim;

public class FendeVexConstant {

    private FendeVexConstant() {

    }

    /**
     * bindService and stopService both target this explicit package and class.
     */
    public static final String VCOS_PACKAGE_NAME = "com.torleren.virtual.fendevex";

    public static final String FENDEVEX_SERVICE_NAME = "com.torleren.virtual.fendevex.FendeVexService";

    public static final int SLOT_NONE = -1;

    /**
     * Returned by the lookup and select methods when no IMSI is available.
     */
    public static final String IMSI_NONE = "";
}
