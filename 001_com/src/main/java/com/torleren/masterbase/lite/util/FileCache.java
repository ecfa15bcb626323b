/*
 * Stores string values as private files in the app's internal storage, one file per key, and reads
 * them back. When no file exists, a read falls back to a bundled raw resource whose name matches
 * the key. Empty content and any read exception both give null, and write failures are only
 * logged. Two static helpers resolve the external cache directory and the internal files
 * directory, each with a fixed-path fallback when the Context returns null.
 */
package com.torleren.masterbase.lite.util;

import android.content.Context;
import android.os.Environment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.torleren.masterbase.lite.DataCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileCache implements DataCache {

    private static final String LOG_TAG = "FileCache";
    private Context context;

    public FileCache(@NonNull Context context) {
        this.context = context;
    }

    /**
     * When getExternalCacheDir returns null, for example because external storage is unavailable,
     * the path is built from the external storage root and the package name.
     */
    public static File getCacheDir(@NonNull Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (null == cacheDir) {
            File sdDir = Environment.getExternalStorageDirectory();
            cacheDir = new File(sdDir, "/Android/data/" + context.getPackageName() + "/cache");
        }
        return cacheDir;
    }

    public static File getFilesDir(@NonNull Context context) {
        File cacheDir = context.getFilesDir();
        if (cacheDir == null) {
            cacheDir = new File("/data/data/" + context.getPackageName() + "/files");
        }
        return cacheDir;
    }

    @Override
    @Nullable
    public String get(@NonNull String key) {
        String content;
        InputStream is = null;
        try {
            // The key is used directly as a file name. A key containing a path separator makes
            // openFileInput throw IllegalArgumentException, which the outer catch turns into null.
            try {
                is = context.openFileInput(key);
            } catch (FileNotFoundException fileNotFoundException) {
                // fall back to a raw resource with the same name
                int rawId = context.getResources().getIdentifier(key, "raw", context.getPackageName());
                // getIdentifier returns 0 when no raw resource matches, and then is stays null.
                if (0 != rawId) {
                    is = context.getResources().openRawResource(rawId);
                }
            }

            BufferedInputStream bis = new BufferedInputStream(is);
            content = CommonUtil.readStream(bis);
            // An empty file or resource counts as missing and yields null.
            if (!TextUtils.isEmpty(content)) {
                return content;
            }
            return null;
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Unexpected Exception", e);
            return null;
        } finally {
            CommonUtil.closeQuietly(is);
        }
    }

    @Override
    public void put(@NonNull String key, @NonNull String value) {
        // An empty value returns early, so any existing file for the key is left untouched rather
        // than truncated.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file for the key instead of appending to it.
            int mode = Context.MODE_PRIVATE;

            fos = context.openFileOutput(key, mode);
            // getBytes uses the platform default charset.
            byte[] bytes = value.getBytes();
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Unexpected Exception", e);
        } finally {
            // Only fos is closed; bos was flushed above, so no buffered bytes remain.
            CommonUtil.closeQuietly(fos);
        }
    }

    @Override
    public void remove(@NonNull String key) {
        // The boolean result is ignored. A raw resource with the same name can still be returned
        // by a later get.
        context.deleteFile(key);
    }

}
