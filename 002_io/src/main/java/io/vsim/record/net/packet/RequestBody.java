package io.vsim.record.net.packet;

import android.util.Log;

import tlv.lib.core.encoding.TlvOutput;
import tlv.lib.core.encoding.type.TlvCodable;

import io.vsim.card.util.OctetString;

import java.io.IOException;

/**
 * 请求消息体
 */
public final class RequestBody extends PacketContent {
    byte[] content;

    /**
     * Instances come only from encode.
     */
    private RequestBody() {
    }

    /**
     * encode requestBody（requestBody type） to {@link RequestBody}
     *
     * @param tlvCodable 消息类型
     */
    public static <T extends TlvCodable> RequestBody encode(T tlvCodable) {
        RequestBody requestBody = new RequestBody();
        TlvOutput tlvOutput = new TlvOutput();
        try {
            tlvCodable.encode(tlvOutput);
            requestBody.content = tlvOutput.toByteArray();
        } catch (Exception e2) {
            Log.e("RequestBody", "Encode upload request error: ", e2);
            // On failure this returns null, not an empty body. Request and RealCall accept a null
            // body and send only the header.
            requestBody = null;
        } finally {
            try {
                tlvOutput.close();
            } catch (IOException e3) {
                Log.e("RequestBody", "Encode upload request error: ", e3);
            }
        }
        return requestBody;
    }

    @Override
    public final String toString() {
        String octetString = this.content == null ? "null" : OctetString.of(this.content).toCleanString();
        StringBuilder stringBuilder = new StringBuilder("RequestBody{content=");
        stringBuilder.append(octetString);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
