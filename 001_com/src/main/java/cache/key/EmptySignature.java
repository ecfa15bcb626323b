/*
 * Single shared key whose updateDiskCacheKey adds nothing, leaving a digest unchanged; the private
 * constructor leaves getInstance as the only source.
 */
package cache.key;

import androidx.annotation.NonNull;

import app.option.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
    private static final EmptySignature INSTANCE = new EmptySignature();

    private EmptySignature() {
    }

    @NonNull
    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
