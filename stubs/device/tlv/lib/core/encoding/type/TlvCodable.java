// Stand-in for the TLV codec library (tlv.lib): a value that writes itself to and reads itself
// from TLV bytes; subclasses need a no-argument constructor for decoding.
package tlv.lib.core.encoding.type;

import java.io.IOException;
import java.io.InputStream;

import tlv.lib.core.encoding.TlvOutput;

public abstract class TlvCodable {

    public abstract void encode(TlvOutput output) throws IOException;

    public abstract void decode(InputStream input) throws IOException;
}
