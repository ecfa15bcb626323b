/*
 * Gives calls access to the shared RecordStation instance through its station field, which
 * RealCall uses to send packets.
 */
package io.vsim.record.net.packet;

import io.vsim.record.RecordStation;

public final class RecordClient {

    public static final class Settings2 {
        public int limit;
        public String label;
    }

    public final RecordStation station = RecordStation.getInstance();

    private RecordClient() {
    }

    // The extra parameter is unused.
    public RecordClient(byte ignored) {
        this();
    }

}
