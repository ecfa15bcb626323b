package app.util;

import android.Manifest;
import android.content.pm.PackageManager;

public class PermissionUtils {

    /**
     * Only exactly two results pass, each granted and naming either camera or external-storage
     * write; null arrays or any other length fail.
     */
    public static boolean checkPermissionsGranted(String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null || permissions.length != 2 || grantResults.length != 2) {
            return false;
        }
        for (int i = 0; i < 2; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            // 只接受相机和外部存储写入权限
            if (!(Manifest.permission.CAMERA.equals(permissions[i])
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]))) {
                return false;
            }
        }
        return true;
    }
}
