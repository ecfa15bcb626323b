package io.vsim.card.util;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkState;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.primitives.Ints;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A BER-TLV object.
 *
 * <p>The class is designed to be an immutable object.
 */
public class BerTlv {

  /**
   * The constructor stores these arrays as given; only validateAndGetTlv copies out of its input.
   */
  private final byte[] tag;
  private final int length;
  private final byte[] value;

  /**
   * Constructs a TLV object.
   *
   * <p> This method does not perform validation on the arguments.
   */
  @VisibleForTesting
  BerTlv(byte[] tag, int length, byte[] value) {
    this.tag = tag;
    this.length = length;
    this.value = value;
  }

  /** Converts an integer to its big-endian bytes without leading zero bytes. */
  private static byte[] convertIntWithoutLeadingNull(int value) {
    // At least one byte is kept: 0 gives {00}, 0x9F70 gives {9F 70}, and negative values keep all
    // four bytes.
    byte[] bytes = Ints.toByteArray(value);
    int i = 0;
    while (i < bytes.length - 1 && bytes[i] == (byte) 0x00) {
      i++;
    }
    return Arrays.copyOfRange(bytes, i, bytes.length);
  }

  /**
   * Finds the end position of the length bytes from the given position.
   *
   * <pre>
   * Accepts:
   *     [startIndex]
   *         +---------- [endIndex]
   *         v
   *     1100 1100         (definite short form)
   *     1000 0000         (indefinite)
   *     1000 1000 1100 ...(definite long form)
   *     1xxx xxxx xxxx ...(long form reserved)
   *
   * Rejects:
   *     No bytes remaining
   *     Length exceeds the total number of input bytes
   * </pre>
   *
   * @param tlvBytes the input byte array
   * @param startIndex start index of length bytes (inclusive)
   * @return the end position of the length bytes (exclusive)
   */
  private static int findLengthEndPosition(byte[] tlvBytes, int startIndex) {
    checkArgument(startIndex < tlvBytes.length);
    if ((tlvBytes[startIndex] & 0x80) == 0) {
      // short form
      return startIndex + 1;
    } else {
      // long form
      int endIndex = startIndex + (tlvBytes[startIndex] & 0x7f) + 1;
      // E.g. 0x82 ends the field 3 bytes after startIndex. A bare 0x80 gives a one-byte field,
      // which validateAndGetLength then rejects.
      checkArgument(endIndex <= tlvBytes.length);
      return endIndex;
    }
  }

  /**
   * Finds the end position of the tag bytes from the given position.
   *
   * <pre>
   * Accepts:
   *     Single byte whose bits 5-1 are not all set (low-tag-number form)
   *     First byte with bits 5-1 all set, followed by bytes up to and including the first
   *     one with bit 8 clear (multi-byte form)
   *
   * Rejects:
   *     No bytes remaining
   *     Illegal tag format
   * </pre>
   *
   * @param tlvBytes the input byte array
   * @param startIndex start index of tag bytes (inclusive)
   * @return the end position of the tag bytes (exclusive)
   */
  private static int findTagEndPosition(byte[] tlvBytes, int startIndex) {
    checkArgument(startIndex < tlvBytes.length);
    int endIndex = startIndex;
    // low-tag-number form
    endIndex += 1;
    // Only a first byte whose low five bits are all set continues the tag.
    if ((tlvBytes[startIndex] & 0x1f) != 0x1f) {
      return endIndex;
    }
    // multi-byte form
    while (endIndex < tlvBytes.length) {
      if ((tlvBytes[endIndex++] & 0x80) == 0) {
        return endIndex;
      }
    }
    // Reached when every byte after the first has bit 8 set up to the end of the input.
    throw new IllegalArgumentException("Illegal tag format");
  }

  /**
   * Returns the end position of the TLV object from the beginning position.
   */
  private static int findTlvEndPosition(byte[] value, int startIndex) {
    // Used to split the children of a constructed value. A child whose length runs past the array
    // is rejected here.
    checkArgument(startIndex < value.length);
    int tagEndIndex = findTagEndPosition(value, startIndex);
    int lengthEndIndex = findLengthEndPosition(value, tagEndIndex);
    int length = validateAndGetLength(value, tagEndIndex, lengthEndIndex);
    int endIndex = lengthEndIndex + length;
    checkArgument(endIndex <= value.length);
    return endIndex;
  }

  /** Returns the byte octets of the length of this TLV object. */
  private OctetString getLengthInOctetString() {
    // Long form is used for 128 and up, e.g. 200 gives 81 C8 and 300 gives 82 01 2C, which matches
    // what validateAndGetLength accepts.
    if (length >= 0 && length < 128) {
      // Encodes into one byte (short form).
      return OctetString.of(new byte[]{(byte) length});
    } else {
      // Encodes into multiple bytes (long form).
      byte[] byteLength = convertIntWithoutLeadingNull(length);
      return OctetString.newBuilder()
          .append(new byte[]{(byte) (0x80 | byteLength.length)})
          .append(byteLength)
          .build();
    }
  }

  /** Creates a TLV object with the given integer tag and value. */
  public static BerTlv of(int tag, OctetString value) {
    // Passing null skips the constructed-flag check, but a constructed tag still has its value
    // parsed and validated.
    return of(convertIntWithoutLeadingNull(tag), value, null);
  }

  /**
   * Creates a constructed (compound) TLV object with the given integer tag and children.
   */
  public static BerTlv of(int tag, Iterable<BerTlv> values) {
    OctetString.Builder builder = OctetString.newBuilder();
    for (BerTlv tlv : values) {
      builder.append(tlv.toOctetString());
    }
    // true requires bit 6 of the tag to be set; a primitive tag throws IllegalArgumentException.
    return of(convertIntWithoutLeadingNull(tag), builder.build(), true);
  }

  /**
   * Creates a constructed (compound) TLV object with the given integer tag and children.
   */
  public static BerTlv of(int tag, BerTlv... values) {
    OctetString.Builder builder = OctetString.newBuilder();
    for (BerTlv tlv : values) {
      builder.append(tlv.toOctetString());
    }
    return of(convertIntWithoutLeadingNull(tag), builder.build(), true);
  }

  /** Creates a TLV object with the given integer tag and variable-length values. */
  public static BerTlv of(int tag, ComprehensionTlv... values) {
    OctetString.Builder builder = OctetString.newBuilder();
    for (ComprehensionTlv value : values) {
      builder.append(value.toOctetString());
    }
    return of(convertIntWithoutLeadingNull(tag), builder.build(), null);
  }

  public static BerTlv of(ByteString payload) {
    return of(OctetString.of(payload));
  }

  public static BerTlv of(OctetString payload) {
    // The payload must be exactly one TLV. Trailing or missing bytes fail the length check in
    // validateAndGetTlv.
    return validateAndGetTlv(payload.toBytes(), 0, payload.length());
  }

  /** Creates a TLV object with the given tag and value. */
  public static BerTlv of(OctetString tag, OctetString value) {
    return of(tag.toBytes(), value, null);
  }

  /** Creates a constructed (compound) TLV object with the given tag and children. */
  public static BerTlv of(OctetString tag, Iterable<BerTlv> values) {
    OctetString.Builder builder = OctetString.newBuilder();
    for (BerTlv tlv : values) {
      builder.append(tlv.toOctetString());
    }
    return of(tag.toBytes(), builder.build(), true);
  }

  public static BerTlv of(OctetString tag, BerTlv... values) {
    OctetString.Builder builder = OctetString.newBuilder();
    for (BerTlv tlv : values) {
      builder.append(tlv.toOctetString());
    }
    return of(tag.toBytes(), builder.build(), true);
  }

  public static BerTlv of(String payload) {
    return of(OctetString.of(payload));
  }

  /**
   * Creates a BER-TLV object with the given TLV byte-field pieces.
   *
   * @param value if tag is constructed encoding, the value must be consisted of valid TLV objects.
   * @throws IllegalArgumentException in case of a violation
   */
  private static BerTlv of(byte[] tag, OctetString value, Boolean isConstructed) {
    // Process each field of this TLV object and verify its legitimacy as the validity is unknown.
    boolean actualIsConstructed = validateAndIsTagConstructed(tag, 0, tag.length);
    checkArgument(
        isConstructed == null || isConstructed == actualIsConstructed,
        "Must match the constructed encoding flag");
    if (actualIsConstructed) {
      // Exercise parsing on the value part to verify its validity. Choose to process and discard
      // the result here for validation purposes.
      validateAndGetConstructedValue(value.toBytes(), 0, value.length());
    }
    return new BerTlv(tag, value.length(), value.toBytes());
  }

  /**
   * Returns the TLV object list from a constructed encoding.
   *
   * @throws IllegalArgumentException in case of a violation
   */
  private static List<BerTlv> validateAndGetConstructedValue(
      byte[] tlvBytes, int startIndex, int endIndex) {
    // An empty range gives an empty list. Children are validated recursively, so nested
    // constructed values are checked at every depth.
    checkArgument(startIndex >= 0 && startIndex <= endIndex && endIndex <= tlvBytes.length);
    List<BerTlv> childBerTlvList = new ArrayList<>();
    while (startIndex < endIndex) {
      int childEndIndex = findTlvEndPosition(tlvBytes, startIndex);
      childBerTlvList.add(validateAndGetTlv(tlvBytes, startIndex, childEndIndex));
      startIndex = childEndIndex;
    }
    checkArgument(startIndex == endIndex);
    return childBerTlvList;
  }

  /**
   * Returns the byte value representation of the length.
   *
   * <pre>
   * Accepts:
   *     Short form: 1 byte,  length range = [0x00, 0x7f]
   *     Long form: 1 + N bytes, length range = [0x80, 0xff, 0xff, 0xff, 0xff]
   * Rejects:
   *     Long form reserved (length value = 0xff):
   *         [0x80]
   *         [0xff, 0xff, 0xff, 0xff, 0xff]
   *     Long form canonicalization (leading zero byte):
   *         [0x80, 0x00 ]
   *         [0x82, 0x00, 0x00 ]
   *     Insufficient bytes:
   *         [0x82]
   *         [0x82, 0x00 ]
   * </pre>
   *
   * @param tlvBytes the input byte array
   * @param startIndex start index of the length bytes (inclusive)
   * @param endIndex end index of the length bytes (exclusive)
   */
  private static int validateAndGetLength(byte[] tlvBytes, int startIndex, int endIndex) {
    checkArgument(startIndex >= 0 && startIndex < endIndex && endIndex <= tlvBytes.length);
    int numBytes = endIndex - startIndex;
    byte firstByte = tlvBytes[startIndex];

    // short form
    if (numBytes == 1) {
      // The first bit must be 0.
      checkArgument((firstByte & 0x80) == 0);
      return firstByte & 0xff;
    }

    // long form
    int actualNumBytes = numBytes - 1; // length bytes without the first control byte.
    // The first bit must be 1, and bits 2-8 stand for exactly how many the following bytes
    // are used to represent the length.
    checkArgument(
        (firstByte & 0x80) != 0 && (firstByte & 0x7f) == actualNumBytes);

    // Safe to read, because a long form here always has at least one byte after the control byte.
    startIndex += 1;
    firstByte = tlvBytes[startIndex];
    // Forbidden long form canonicalization.
    checkArgument(
        actualNumBytes == 1
            // For one-byte long form, the value must be above 127, otherwise short form applies.
            ? (firstByte & 0xff) > 127
            // For multi-bytes long form, the first byte must NOT be zero.
            : firstByte != 0);
    // Forbidden long form reserved.
    checkArgument(actualNumBytes <= 4);

    // Right-aligns the 1 to 4 length bytes, e.g. 82 01 2C becomes 00 00 01 2C = 300. Examples of
    // rejected forms are 81 7F and 82 00 FF.
    byte[] bytes = new byte[4];
    System.arraycopy(tlvBytes, startIndex, bytes, 4 - actualNumBytes, actualNumBytes);
    return Ints.fromByteArray(bytes);
  }

  /**
   * Returns a TLV object from the byte array representation.
   *
   * @throws IllegalArgumentException in case of a violation
   */
  private static BerTlv validateAndGetTlv(byte[] tlvBytes, int startIndex, int endIndex) {
    // Process each field of this TLV object and verify its legitimacy as the validity is unknown.
    checkArgument(startIndex >= 0 && startIndex < endIndex && endIndex <= tlvBytes.length);
    int tagEndIndex = findTagEndPosition(tlvBytes, startIndex);
    boolean constructed = validateAndIsTagConstructed(tlvBytes, startIndex, tagEndIndex);
    int lengthEndIndex = findLengthEndPosition(tlvBytes, tagEndIndex);
    int length = validateAndGetLength(tlvBytes, tagEndIndex, lengthEndIndex);
    // The range must end exactly where the value ends, which rejects both trailing and truncated
    // bytes.
    checkArgument(endIndex - lengthEndIndex == length);
    if (constructed) {
      // Exercise parsing on the value part to verify its validity. Choose to process and discard
      // the result here for validation purposes.
      validateAndGetConstructedValue(tlvBytes, lengthEndIndex, endIndex);
    }
    // Copies the pieces, so the result does not share the caller's array.
    return new BerTlv(
        Arrays.copyOfRange(tlvBytes, startIndex, tagEndIndex),
        length,
        Arrays.copyOfRange(tlvBytes, lengthEndIndex, endIndex));
  }

  /**
   * Validates the tag byte array and returns a boolean indicating whether the tag is of
   * constructed encoding which contains TLV objects as bytes of value part.
   *
   * <pre>
   * Accepts:
   *     Single byte whose tag number bits 5-1 are not 11111
   *     Multiple bytes: first byte with bits 5-1 set to 11111, second byte at least 0x1f and
   *     not 0x80, bit 8 set in every following byte except the last, which has it clear
   * Rejects:
   *     Anything else
   * </pre>
   *
   * @param tlvBytes the input byte array
   * @param startIndex start index of the tag bytes (inclusive)
   * @param endIndex end index of the tag bytes (exclusive)
   */
  private static boolean validateAndIsTagConstructed(byte[] tlvBytes, int startIndex, int endIndex) {
    checkArgument(startIndex >= 0 && startIndex < endIndex && endIndex <= tlvBytes.length);

    // first control byte:
    // bits 8-7: Class
    // bit    6: Encoding
    // bits 5-1: Tag Number
    byte firstByte = tlvBytes[startIndex];
    // Despite its name, constructed holds whether the tag form is valid; the returned flag comes
    // from bit 6 alone.
    boolean constructed;
    // 9F 70 passes, while 1F 1E (number below 31) and 5F 80 01 (leading 0x80) are rejected.
    if (endIndex - startIndex != 1) { // multi-byte mode
      // bits 5-1 == 1111 1 => {0x1f, ...}
      checkArgument((firstByte & 0x1f) == 0x1f);

      // check the following tag number bytes
      int index = startIndex + 1;
      // second byte in the range of [0x1f, 0xff]
      checkArgument((tlvBytes[index] & 0xff) >= 0x1f);
      // second byte != 0x80
      checkArgument(tlvBytes[index] != (byte) 0x80);
      // every byte before the last must have bit 8 set
      while (index < endIndex - 1) {
        checkArgument((tlvBytes[index++] & 0x80) != 0);
      }
      // the last byte must have bit 8 clear
      constructed = (tlvBytes[index] & 0x80) == 0;
    } else { // single byte mode
      // A single first byte with the low five bits all set is rejected, because it announces more
      // tag bytes.
      constructed = (firstByte & 0x1f) != 0x1f; // not Reserved for Extension
    }
    checkArgument(constructed);
    // bit 6: Encoding
    return (firstByte & 0x20) != 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || !(obj instanceof BerTlv)) {
      return false;
    }

    BerTlv berTlv = (BerTlv) obj;
    // deepEquals compares the array contents and the boxed length.
    return Arrays.deepEquals(
        new Object[]{tag, length, value}, new Object[]{berTlv.tag, berTlv.length, berTlv.value});
  }

  /**
   * Returns the child tlv list if this TLV object is of constructed encoding.
   *
   * @throws IllegalStateException when this TLV object has the Encoding bit as primitive.
   */
  public List<BerTlv> getConstructedValue() {
    checkState(isConstructed(), "Must be of constructed encoding");
    // Re-parses value on every call and returns new objects.
    return validateAndGetConstructedValue(value, 0, value.length);
  }

  public int getLength() {
    return length;
  }

  public OctetString getTag() {
    return OctetString.of(tag);
  }

  public OctetString getValue() {
    return OctetString.of(value);
  }

  @Override
  public int hashCode() {
    return Arrays.deepHashCode(new Object[]{tag, length, value});
  }

  public boolean isConstructed() {
    // Bit 6 of the first tag byte, the same bit validateAndIsTagConstructed returns.
    return (tag[0] & 0x20) != 0;
  }

  public ByteString toByteString() {
    return toOctetString().toByteString();
  }

  public OctetString toOctetString() {
    return OctetString.newBuilder()
        .append(tag)
        .append(getLengthInOctetString())
        .append(value)
        .build();
  }

  @Override
  public String toString() {
    return toOctetString().toString();
  }
}
