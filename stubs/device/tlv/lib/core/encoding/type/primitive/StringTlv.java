// Stand-in for the TLV codec library (tlv.lib): a UTF-8 string value (universal tag 0x0C).
package tlv.lib.core.encoding.type.primitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import tlv.lib.core.encoding.TlvOutput;
import tlv.lib.core.encoding.type.TlvCodable;

public class StringTlv extends TlvCodable {
    private static final int TAG = 0x0C;

    private String value = "";

    public StringTlv() {
    }

    public StringTlv(String value) {
        this.value = value == null ? "" : value;
    }

    @Override
    public void encode(TlvOutput output) throws IOException {
        output.writeTlv(TAG, value.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void decode(InputStream input) throws IOException {
        int tag = input.read();
        if (tag != TAG) {
            throw new IOException("not a string: tag " + tag);
        }
        int length = input.read();
        if (length == 0x81) {
            length = input.read();
        } else if (length == 0x82) {
            length = (input.read() << 8) | input.read();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < length; i++) {
            int b = input.read();
            if (b < 0) {
                throw new IOException("truncated string");
            }
            bytes.write(b);
        }
        value = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return value;
    }
}
