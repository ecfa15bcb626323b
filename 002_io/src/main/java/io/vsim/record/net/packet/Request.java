package io.vsim.record.net.packet;

/**
 * Request
 */
public final class Request extends PacketContent {

    /*
    包格式如下：
    1byte Version + 4byte PacketHeaderContent 长度 + N PacketHeaderContent 内容 + M PacketBodyContent 内容

     @startuml
     file Packet #palegreen {
      file PacketHeader #plum {
        file Version #skyblue{
            card version
        }
        file PacketHeaderContentLength #skyblue {
            card PacketHeaderContentLength
        }
        file PacketHeaderContent #skyblue {
            card PkgType
            card PkgStage
            card SmdpHost
            card RequestId
            card BodyLength
        }
      }
      file PacketBodyContent #plum {
        card PacketBodyContent
      }
    }

    Version ..> PacketHeaderContentLength
    PacketHeaderContentLength ..> PacketHeaderContent
    PacketHeaderContent ..> PacketBodyContent
    @enduml
    */
    final PacketHeader header;
    final RequestBody body;

    /**
     * 构造函数
     *
     * @param header2 头部
     * @param body2   消息体
     */
    private Request(final PacketHeader header2, final RequestBody body2) {
        // This constructor changes the header it is given: pkgStage is forced to 1 and the lengths
        // are overwritten. Reusing one header across requests carries these values over.
        header = header2;
        body = body2;
        header.pkgStage = 1;
        if (body != null) {
            // With a null body, bodyLength keeps whatever value the header already had.
            header.bodyLength = (body.content == null ? 0 : body.content.length);
        }
        // This must run after bodyLength is set, because the encoded header contains the body
        // size. Swapping the order would record a stale length.
        byte[] contentBytes = header.toContent().content;
        header.headerLength = contentBytes != null ? contentBytes.length : 0;
    }

    // The extra parameter is unused.
    public Request(final PacketHeader header2, final RequestBody body2, byte ignored) {
        this(header2, body2);
    }

    /**
     * static
     */
    public static final class Builder {
        /**
         * Url
         */
        public String url;
        /**
         * Header
         */
        public PacketHeader header;
        /**
         * Body
         */
        public RequestBody body;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Request{");
        sb.append(this.header);
        sb.append(", ");
        sb.append(this.body);
        sb.append("}");
        return sb.toString();
    }
}
