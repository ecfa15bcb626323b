package io.vsim.record;

/** Result of one RecordStation send: the reply bytes, or a failure. */
public interface SendCallback {
    void onSuccess(byte[] bytes);

    void onFailure();
}
