/*
 * Holds the TLV-encoded bytes of a packet header and converts between them and a TlvCodable
 * message. PacketHeader.toContent builds one through encode, and RealCall wraps the bytes it
 * receives after the five-byte prefix in one and calls decode to recover a DownloadPackage.
 * Neither direction throws: errors are logged, encode falls back to an empty array and decode
 * returns null.
 */
package io.vsim.record.net.packet;

import android.util.Log;

import tlv.lib.core.encoding.TlvOutput;
import tlv.lib.core.encoding.type.TlvCodable;

import io.vsim.card.util.OctetString;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Package Header Content
 */
public final class PackageHeaderV2Content extends PacketContent {
    /**
     * Encoded header bytes. After encode this is never null, and it is empty if encoding failed.
     */
    byte[] content;

    private PackageHeaderV2Content() {
    }

    /**
     * 构造函数
     *
     * @param bytes 字节
     */
    public PackageHeaderV2Content(final byte[] bytes) {
        content = bytes;
    }

    /**
     * encode tlvCodable to {@link PackageHeaderV2Content}
     *
     * @param tlvCodable 消息类型
     */
    public static <T extends TlvCodable> PackageHeaderV2Content encode(T tlvCodable) {
        PackageHeaderV2Content packageHeaderContent = new PackageHeaderV2Content();
        TlvOutput tlvOutput = new TlvOutput();
        try {
            tlvCodable.encode(tlvOutput);
            packageHeaderContent.content = tlvOutput.toByteArray();
        } catch (Exception e2) {
            Log.e("PackageHeaderV2Content", "Encode upload request error: ", e2);
            // An empty array keeps callers that read content.length working; Request then records
            // a header length of zero.
            packageHeaderContent.content = new byte[0];
        } finally {
            try {
                tlvOutput.close();
            } catch (IOException e3) {
                Log.e("PackageHeaderV2Content", "Encode upload request error: ", e3);
            }
        }
        return packageHeaderContent;
    }

    /**
     * 解码
     *
     * @param tClass T
     */
    public final <T extends TlvCodable> T decode(Class<T> tClass) {
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor. Any failure here or
            // in decode lands in the catch and ends in the null return below.
            T newInstance = tClass.newInstance();
            byteArrayInputStream = new ByteArrayInputStream(this.content);
            newInstance.decode(byteArrayInputStream);
            return newInstance;
        } catch (Exception e2) {
            Log.e("PackageHeaderV2Content", "Decode task response error: ", e2);
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e3) {
                    Log.e("PackageHeaderV2Content", "Decode task response error: ", e3);
                }
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        return "PackageHeaderV2Content{content=" + (this.content == null ? "null" : OctetString.of(this.content).toCleanString()) + '}';
    }
}
