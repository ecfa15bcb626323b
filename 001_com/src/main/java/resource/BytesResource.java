/*
 * Wraps a byte array as a Glide Resource so raw bytes can pass through its loading pipeline,
 * reporting the array length as the size.
 */
package resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import app.common.ByteArrayUtils;

public class BytesResource implements Resource<byte[]> {
    private final byte[] data;

    public BytesResource(byte[] input) {
        this.data = ByteArrayUtils.checkNotNull(input);
    }

    @Override 
    @NonNull
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override 
    @NonNull
    public byte[] get() {
        // Returns the held array itself, so any change a caller makes is seen by every later get.
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    /**
     * Nothing pooled is held, so recycling does nothing.
     */
    @Override
    public void recycle() {}
}
