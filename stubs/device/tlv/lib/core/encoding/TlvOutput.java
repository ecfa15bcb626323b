// Stand-in for the TLV codec library the packet client encodes with (tlv.lib, not served by any
// registry): a byte sink with BER tag-length-value writers.
package tlv.lib.core.encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TlvOutput extends ByteArrayOutputStream {

    /** Writes one TLV: a tag of one or two bytes, a BER length, the value. */
    public void writeTlv(int tag, byte[] value) throws IOException {
        if (tag > 0xFF) {
            write(tag >> 8);
        }
        write(tag & 0xFF);
        int length = value.length;
        if (length < 0x80) {
            write(length);
        } else if (length <= 0xFF) {
            write(0x81);
            write(length);
        } else {
            write(0x82);
            write(length >> 8);
            write(length & 0xFF);
        }
        write(value);
    }
}
