/*
 * Frames a Request into one byte packet, hands it to the RecordStation and turns the reply back
 * into a Response for the caller's Callback. Outgoing and incoming packets share one layout: a
 * version, a four-byte header length, the TLV header content, then the body. The SendCallback
 * built in enqueue parses the reply. Any parse error, including a failed Preconditions check, is
 * caught and reported through onFailure, so the caller gets a failure callback rather than an
 * exception.
 */
package io.vsim.record.net.packet;

import android.util.Log;

import com.google.common.base.Preconditions;

import app.codec.model.DownloadPackage;
import io.vsim.card.util.OctetString;
import io.vsim.record.RecordStation;
import io.vsim.record.SendCallback;

/**
 * 数据包具体实现
 */

public final class RealCall implements PacketCall {
    final Request request;
    private final RecordClient client;

    /**
     * 构造函数
     *
     * @param recordClient RecordClient
     * @param request2     Request
     */
    public RealCall(final RecordClient recordClient, final Request request2) {
        client = recordClient;
        request = request2;
    }

    @Override
    public final void enqueue(final Callback callback) {
        // The Response is created before sending so the callback can fill in its header and body
        // and pass that same object on.
        final Response response2 = new Response(request);
        RecordClient recordClient = client;
        final Request request2 = request;
        SendCallback sendCallback = new SendCallback() {
            @Override
            public final void onSuccess(byte[] bytes) {
                try {
                    StringBuilder logBuilder = new StringBuilder("response bytes: ");
                    logBuilder.append(bytes.length);
                    Response response = response2;
                    String version = request2.header.version;
                    // A reply shorter than five bytes cannot hold the version and length prefix.
                    // checkArgument then throws IllegalArgumentException, which the catch turns
                    // into onFailure.
                    Preconditions.checkArgument((bytes == null || bytes.length < 5) ? false : true);
                    OctetString octets = OctetString.of(bytes);
                    Preconditions.checkArgument((octets == null || octets.length() < 5) ? false : true);
                    PacketHeader packageHeader = new PacketHeader(version);
                    packageHeader.version = octets.substring(0, 1).toCleanString();
                    // Rejects a reply whose version text differs from the request's.
                    Preconditions.checkArgument(packageHeader.version.equals(version));
                    // Bytes 1 to 4 hold the header content length, parsed from their text form in
                    // base 16.
                    packageHeader.headerLength = Integer.parseInt(octets.substring(1, 5).toCleanString(), 16);
                    PackageHeaderV2Content packageHeaderContent = new PackageHeaderV2Content(octets.substring(5).toBytes());
                    DownloadPackage downloadPackage = packageHeaderContent.decode(DownloadPackage.class);
                    // If the header fails to decode, the reply is rejected.
                    Preconditions.checkArgument(downloadPackage != null);
                    if (downloadPackage != null) {
                        packageHeader.pkgType = String.valueOf(downloadPackage.getPackageType());
                        packageHeader.pkgStage = downloadPackage.getPackageStage().getValue();
                        packageHeader.requestId = downloadPackage.getRequestId().toString();
                        packageHeader.smdpHost = downloadPackage.getSmdpHost().toString();
                        packageHeader.bodyLength = downloadPackage.getBodySize().getValue();
                    }
                    response.header = packageHeader;
                    // The body starts after the five prefix bytes and the header content, so a
                    // header length of 40 puts it at offset 45.
                    OctetString substring = octets.substring(packageHeader.headerLength + 5);
                    response.body = new ResponseBody(substring.toBytes());
                } catch (Exception e) {
                    Log.e("RealCall", "Parse response error", e);
                    onFailure();
                    return;
                }
                callback.onSuccess(response2);
            }

            @Override
            public final void onFailure() {
                callback.onFailure();
            }
        };
        RecordStation recordStation = recordClient.station;
        OctetString.Builder builder = OctetString.newBuilder();
        PacketHeader header = request2.header;
        OctetString.Builder headerBuilder = OctetString.newBuilder().append(header.version);
        int headerLength = header.headerLength;
        // header content length as 4 bytes, big-endian
        byte[] lengthBytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Shifts out one byte per round, least significant first, filling the array from the
            // end: a length of 300 (0x12C) becomes 00 00 01 2C.
            lengthBytes[3 - i] = (byte) (headerLength >> i * 8 & 0xff);
        }
        OctetString.Builder packetBuilder = builder.append(headerBuilder.append(lengthBytes).append(header.toContent().content).build().toBytes());
        RequestBody body = request2.body;
        // An absent or empty body sends the header alone.
        if (body != null && body.content != null && body.content.length > 0) {
            packetBuilder.append(request2.body.content);
        }
        recordStation.send(packetBuilder.build().toBytes(), sendCallback);
    }

}
