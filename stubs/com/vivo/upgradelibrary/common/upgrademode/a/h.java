// Stand-in for the maker's update SDK download state under its obfuscated name
// (com.vivo.upgradelibrary.common.upgrademode.a.h): a() the code, c() the message.
package com.vivo.upgradelibrary.common.upgrademode.a;

public class h {
    private final int code;
    private final String message;

    public h(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String c() {
        return message;
    }

    @Override
    public String toString() {
        return "DownloadState{code=" + code + ", message=" + message + "}";
    }
}
