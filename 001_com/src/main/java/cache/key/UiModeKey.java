/*
 * Pairs the app version key with the night-mode bits of the configuration, so a cached item
 * differs by app version and by light or dark mode.
 */
package cache.key;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import app.option.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import java.util.Objects;

public final class UiModeKey implements Key {
    private final Key key;
    private final int uiMode;

    private UiModeKey(int uiMode, Key key) {
        this.uiMode = uiMode;
        this.key = key;
    }

    @NonNull
    public static Key forContext(@NonNull Context context) {
        Key signature = AppVersionSignatures.forContext(context);
        // The mask drops the UI mode type bits, so only night yes, no or undefined changes the
        // key.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeKey(uiMode, signature);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
        // Four big-endian bytes follow the wrapped key's bytes; night yes, 0x20, adds 00 00 00 20.
        messageDigest.update(ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeKey) {
            UiModeKey other = (UiModeKey) o;
            return uiMode == other.uiMode && key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, uiMode);
    }
}
