// Stand-in for the maker's signing helper (com.vivo.md5.Wave): joins the values (package name, user name), hashes
// them with MD5 and returns the hex digest URL-encoded, as the caller URL-decodes the answer.
package com.vivo.md5;

import android.content.Context;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

public final class Wave {
    private Wave() {
    }

    public static String a(Context context, ArrayList values) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (Object v : values) {
                sb.append(v);
            }
        }
        MessageDigest md = MessageDigest.getInstance("MD5");
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return URLEncoder.encode(hex.toString(), "utf-8");
    }
}
