package app.util;

import androidx.annotation.NonNull;

import com.vivo.ic.VLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public class FileUtils {
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * 关闭流对象
     *
     * @param closeable 流对象
     */
    public static void closeQuietly(Closeable closeable) {
        // Close failures are swallowed, so callers cannot tell whether the close succeeded.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 判断某一个文件是否存在且为普通文件
     */
    public static boolean isRegularFile(File file) {
        return file != null && file.exists() && file.isFile();
    }


    /**
     * 输入流转String
     */
    public static String readStreamToString(@NonNull final BufferedInputStream stream) {
        // Reads until read returns 0 or less, then decodes as UTF-8. The stream is always closed.
        // Any failure returns "", which looks the same as an empty stream.
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = stream.read(buffer)) > 0) {
                bos.write(buffer, 0, bytesRead);
            }
            return new String(bos.toByteArray(), UTF8_CHARSET.name());
        } catch (Exception e) {
            VLog.i("FileUtil", "readStream error");
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                VLog.i("FileUtil", "readStream error");
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    VLog.i("FileUtil", "readStream error");
                }
            }
        }
        return "";
    }
}
