/*
 * Carries the header fields of one packet and encodes them into a DownloadPackage TLV for sending.
 * The constructor fixes the version and generates a request id. Request later fills pkgStage,
 * bodyLength and headerLength, and RealCall fills every field from a reply.
 */
package io.vsim.record.net.packet;

import tlv.lib.core.encoding.type.primitive.StringTlv;
import app.codec.model.AccessTechnology;
import app.codec.model.CellIdValue;
import app.codec.model.DownloadPackage;
import app.codec.model.ExtendedCellIdValue;

import java.util.Random;

/**
 * 数据包头部
 */
public final class PacketHeader extends PacketContent {
    public int bodyLength;
    int headerLength;
    int pkgStage;
    String requestId = "";
    public String pkgType = "";
    public String smdpHost = "";
    String version = "";
    private int retries;

    /**
     * 构造函数
     *
     * @param headerVersion version，版本
     */
    public PacketHeader(final String headerVersion) {
        version = headerVersion;
        //noinspection UnnecessaryBoxing
        Integer randomSuffix = Integer.valueOf(new Random().nextInt(89999) + 10000);
        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        // The id is the millisecond clock as text followed by a five-digit number from 10000 to
        // 99998. A 13-digit clock value plus 12345 gives 18 digits, which still fit the
        // Long.parseLong in toContent.
        requestId = currentTimeMillis + randomSuffix;
        retries = 3;
    }

    final PackageHeaderV2Content toContent() {
        DownloadPackage downloadPackage = new DownloadPackage();
        // pkgType is read as hexadecimal text, so "1A" becomes 26. It must be set before this
        // call, because the empty default makes parseInt throw NumberFormatException.
        downloadPackage.setPackageType(new CellIdValue(Integer.parseInt(this.pkgType, 16)));
        downloadPackage.setPackageStage(new AccessTechnology(this.pkgStage));
        downloadPackage.setRequestId(new ExtendedCellIdValue(Long.parseLong(this.requestId)));
        downloadPackage.setSmdpHost(new StringTlv(this.smdpHost));
        downloadPackage.setBodySize(new CellIdValue(this.bodyLength));
        return PackageHeaderV2Content.encode(downloadPackage);
    }

    @Override
    public final String toString() {
        return "Header{version=" + this.version + ", headerContentLength=" + this.headerLength + ", pkgType=" + this.pkgType + ", pkgStage=" + this.pkgStage + ", requestId=" + this.requestId + ", smdpHost=" + this.smdpHost + ", bodyLength=" + this.bodyLength + "}";
    }
}
