/*
 * Checks runtime permissions and offers a dialog that leads to this app's system settings page.
 * checkPhoneStatePermission either requests READ_PHONE_STATE or, when the system says no rationale
 * should be shown, builds a PermissionManager for the Activity and calls showSettingDialog. Each
 * instance holds its context and a lazily built dialog that is reused across calls.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mobile.iroaming.R;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class PermissionManager {
    private com.torviria.widget.dialog.f_2 settingsDialog;
    private Context context;

    public PermissionManager(Context context) {
        this.context = context;
    }

    public static boolean checkPhoneStatePermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        String[] strArr = {"android.permission.READ_PHONE_STATE"};
        if (!hasPermissions(activity, strArr)) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, strArr[0])) {
                VLog.d("PermissionManager", "ensureRequestPermissions: permission denied and not ask ");
                new PermissionManager(activity).showSettingDialog();
            } else {
                // Request code 1 is what the Activity's onRequestPermissionsResult receives for
                // this request.
                ActivityCompat.requestPermissions(activity, strArr, 1);
            }
            // False is returned whether a request or the dialog was started, so callers learn the
            // outcome only later, from the permission result or a new check.
            return false;
        }
        return true;
    }

    private void openAppSettings(Context context) {
        // startActivityForResult needs an Activity, so other contexts do nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The package: URI points the settings screen at this app's own details.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            ((Activity) context).startActivityForResult(intent, 4098);
        } catch (Exception e) {
            VLog.e("PermissionManager", "gotoSetting: error ", e);
        }
    }

    /**
     * A null context or null list counts as granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            // Checking stops at the first permission not granted; an empty array returns true.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    public void showSettingDialog() {
        showPermissionDialog(false);
    }

    public void showPermissionDialog(boolean forCamera) {
        if (this.context == null) {
            return;
        }
        Dialog dialog = this.settingsDialog;
        // A dialog already showing is left as it is rather than shown twice.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The dialog is built once per instance and then reused, so forCamera only takes effect on the
        // first call.
        if (this.settingsDialog == null) {
            int messageResId = R.string.permission_setting_dialog_content_text;
            if (RomUtils.isFuntouchOs()) {
                messageResId = R.string.permission_setting_dialog_content_text_above_4_0;
            }
            if (forCamera) {
                int cameraMessageResId = R.string.camera_permission_setting_dialog_content_text;
                if (RomUtils.isFuntouchOs()) {
                    cameraMessageResId = R.string.camera_permission_setting_dialog_content_text_above_4_0;
                }
                messageResId = cameraMessageResId;
            }
            this.settingsDialog = new com.torviria.widget.dialog.g_2(this.context, -2).C(R.string.permission_setting_dialog_title_text).S(messageResId).z(R.string.permission_enable, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The positive button opens the app settings page using this instance's
                    // context.
                    openAppSettings(PermissionManager.this.context);
                }
            }).u(R.string.cancel, null).c();
        }
        if (this.settingsDialog.isShowing()) {
            return;
        }
        // Touching outside does not dismiss it, so the user has to pick a button.
        this.settingsDialog.setCanceledOnTouchOutside(false);
        this.settingsDialog.show();
        // The button color is set after show(), using a color read from the BaseLib context.
        DialogButtonColor.setPositiveButtonColor(this.settingsDialog, BaseLib.getContext().getColor(R.color.common_blue));
    }
}
