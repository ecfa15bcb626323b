/*
 * Holds a reply's parsed header and body alongside the request that produced it. RealCall sets
 * header and body before handing the response to Callback.onSuccess.
 */
package io.vsim.record.net.packet;

/**
 * Response
 */

public final class Response extends PacketContent {

    private final Request request;
    /**
     * Header
     */
    public PacketHeader header;
    /**
     * Body
     */
    public ResponseBody body;

    public Response(final Request request2) {
        request = request2;
    }

    @Override
    public final String toString() {
        // Null parts print as placeholders such as Header{null}, so logging a partly filled
        // response does not throw.
        Object[] headerArgs = new Object[1];
        headerArgs[0] = this.header == null ? "Header{null}" : this.header.toString();
        StringBuilder builder = new StringBuilder().append(String.format("Response{%s", headerArgs));
        Object[] bodyArgs = new Object[1];
        bodyArgs[0] = this.body == null ? "Body{null}" : this.body.toString();
        StringBuilder builder2 = builder.append(String.format(", %s", bodyArgs));
        Object[] requestArgs = new Object[1];
        requestArgs[0] = this.request == null ? "Request{null}" : this.request.toString();
        return builder2.append(String.format(", %s}", requestArgs)).toString();
    }


}
