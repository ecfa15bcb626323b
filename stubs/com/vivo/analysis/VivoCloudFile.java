// Stand-in for the maker's log-upload SDK file helper (com.vivo.analysis.VivoCloudFile): SHA-256 hex of a string.
package com.vivo.analysis;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class VivoCloudFile {
    private VivoCloudFile() {
    }

    public static String computeStrHash(String source) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest(String.valueOf(source).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
