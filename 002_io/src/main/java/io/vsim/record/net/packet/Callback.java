/*
 * Receives the outcome of a packet exchange: a parsed Response, or failure.
 */
package io.vsim.record.net.packet;

public interface Callback {

    void onSuccess(Response response);

    void onFailure();
}
