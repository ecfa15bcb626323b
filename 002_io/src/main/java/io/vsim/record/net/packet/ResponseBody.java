/*
 * Keeps the body bytes of a reply and decodes them on demand into a TlvCodable type chosen by the
 * caller. RealCall creates it from everything after the header content, which may be empty.
 */
package io.vsim.record.net.packet;

import android.util.Log;

import tlv.lib.core.encoding.type.TlvCodable;

import io.vsim.card.util.OctetString;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * 响应消息体
 */
public final class ResponseBody extends PacketContent {
    private byte[] content;

    ResponseBody(final byte[] bytes) {
        content = bytes;
    }

    /**
     * 解码
     *
     * @param tClass T
     */
    public final <T extends TlvCodable> T decode(Class<T> tClass) {
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            // The target type needs an accessible no-argument constructor for Class.newInstance.
            // Failures in creating or decoding are logged and end in the null return below.
            T newInstance = tClass.newInstance();
            byteArrayInputStream = new ByteArrayInputStream(this.content);
            newInstance.decode(byteArrayInputStream);
            return newInstance;
        } catch (Exception e2) {
            Log.e("ResponseBody", "Decode task response error: ", e2);
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e3) {
                    Log.e("ResponseBody", "Decode task response error: ", e3);
                }
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        // Null content prints as the text null instead of throwing.
        String octetString = this.content == null ? "null" : OctetString.of(this.content).toCleanString();
        StringBuilder stringBuilder = new StringBuilder("ResponseBody{content=");
        stringBuilder.append(octetString);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

}
