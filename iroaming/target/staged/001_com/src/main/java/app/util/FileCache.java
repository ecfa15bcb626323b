package app.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.ic.VLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileCache {
    private Context context;

    public FileCache(@NonNull Context context) {
        this.context = context;
    }

    public static File getCacheDir(@NonNull Context context) {
        File cacheDir = context.getExternalCacheDir();

        if (cacheDir == null) {
            //外部SD中应用的缓存目录
            cacheDir = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getPackageName() + "/cache");
        }

        return cacheDir;
    }

    //读取应用内部存储的缓存文件，没有时读取res/raw下的同名资源
    @Nullable
    public String readFile(@NonNull String name) {
        InputStream inputStream = null;
        try {
            try {
                //应用内部存储空间的缓存文件
                inputStream = context.openFileInput(name);
            } catch (FileNotFoundException e) {
                //内部存储中没有该文件，读取res/raw目录下的资源
                final int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
                // getIdentifier returns 0 when no raw resource has this name; the stream then
                // stays null.
                if (resId != 0) {
                    inputStream = context.getResources().openRawResource(resId);
                }
            }

            BufferedInputStream bis = new BufferedInputStream(inputStream);
            String result = FileUtils.readStreamToString(bis);
            // Empty content returns null, the same as a read failure.
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            return result;
        } catch (Exception e) {
            VLog.e("FileCache", "Unexpected Exception", e);
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
        return null;
    }

    //写入应用内部存储缓存文件
    public void writeFile(@NonNull String name, @NonNull String content) {
        // Empty content is skipped, so an existing file keeps its old content.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        FileOutputStream fos = null;
        try {
            //私有模式
            fos = context.openFileOutput(name, Context.MODE_PRIVATE);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = content.getBytes();
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            // The flush is required: only fos is closed in finally, which would drop bytes still
            // held in the buffer.
            bos.flush();
        } catch (Exception e) {
            VLog.e("FileCache", "Unexpected Exception", e);
        } finally {
            FileUtils.closeQuietly(fos);
        }
    }

}
