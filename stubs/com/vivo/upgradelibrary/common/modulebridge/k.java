// Stand-in for the maker's update SDK file checker under its obfuscated name
// (com.vivo.upgradelibrary.common.modulebridge.k): c(path) checks a downloaded file against the expected MD5.
package com.vivo.upgradelibrary.common.modulebridge;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public final class k {
    private static final k INSTANCE = new k();
    private volatile String expectedMd5;

    private k() {
    }

    public static k a() {
        return INSTANCE;
    }

    public void a(String md5) {
        this.expectedMd5 = md5;
    }

    public boolean c(String filePath) {
        String expected = expectedMd5;
        if (filePath == null || expected == null || !new File(filePath).isFile()) {
            return false;
        }
        try (FileInputStream in = new FileInputStream(filePath)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte x : md.digest()) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString().equalsIgnoreCase(expected);
        } catch (Exception e) {
            return false;
        }
    }
}
