package io.vsim.record.state;

/**
 * Each constant's code equals its own name, e.g. IN_USE has code "IN_USE".
 */
public enum RecordState {

    IN_USE("IN_USE"),
    ACTIVATED("ACTIVATED");

    public final String code;

    RecordState(String code) {
        this.code = code;
    }
}
