package com.torleren.masterbase.remote;

/**
 * Request options the host app sets before the engine starts.
 */
public class RemoteConfiguration {

    /**
     * Data plan types the location and plan requests ask for ("dataPlanType").
     */
    public static int[] dataPlanTypeFlag;

    private RemoteConfiguration() {}
}
