/*
 * Chrome client that turns page alerts, confirms and media permission requests into OK / cancel
 * dialogs on the Activity given through setActivity, and supplies camera and file-URI helpers to
 * the HtmlWebChromeClient base. Without a live Activity, alerts and confirms are cancelled and
 * permission requests denied. Permission requests pass through filterPermissions, so only audio
 * and video capture can be granted.
 */
package app.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.mobile.iroaming.R;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.webview.HtmlWebChromeClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.util.DialogButtonColor;

import vivo.util.VLog;

public class PermissionWebChromeClient extends HtmlWebChromeClient {

    /**
     * Null until setActivity is called, because the context-only constructor does not set it;
     * checkCameraPermission and the dialogs need it.
     */
    private Activity activity;

    public PermissionWebChromeClient(Context context) {
        super(context);
    }

    /**
     * Keeps the capture resources the page asked for, in fixed order (audio, then video). Returns
     * null for null or empty input or when neither is present. Example: [VIDEO_CAPTURE,
     * PROTECTED_MEDIA_ID] gives [VIDEO_CAPTURE].
     */
    private String[] filterPermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return null;
        }

        List<String> mUserPermission = Arrays.asList(permissions);
        List<String> mCustomPermissions = new ArrayList<>();
        mCustomPermissions.add(PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        mCustomPermissions.add(PermissionRequest.RESOURCE_VIDEO_CAPTURE);

        Iterator<String> iterator = mCustomPermissions.iterator();
        while (iterator.hasNext()) {
            String permission = iterator.next();
            if (!mUserPermission.contains(permission)) {
                iterator.remove();
            }
        }

        if (!mCustomPermissions.isEmpty()) {
            return mCustomPermissions.toArray(new String[0]);
        } else {
            return null;
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean checkCameraPermission() {
        // Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted; if either is missing, both are
        // requested with request code 1 and true is returned, and false means both are already
        // granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return true;
        }
        return false;
    }

    @Override
    protected Uri generateFileUri(File file) {
        if (file == null) {
            return null;
        } else {
            try {
                // The authority is the application's package name, so it must match a FileProvider
                // declared with that authority; any exception, such as a file outside the
                // provider's paths, yields null.
                return FileProvider.getUriForFile(mContext, BaseLib.getContext().getPackageName(), file);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /** An OK / cancel dialog on the page's activity, OK in the highlight colour; a touch outside doesn't close it. */
    private f_2 showOkCancelDialog(String message, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener cancel) {
        f_2 alertDialog = new g_2(activity, -2)
                .t(message)
                .z(R.string.common_ok, ok)
                .u(R.string.common_cancel, cancel)
                .c();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        DialogButtonColor.setPositiveButtonColor(alertDialog, BaseLib.getContext().getColor(R.color.common_blue));
        return alertDialog;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // Returning true tells WebView that this client handles the alert and will call confirm or
        // cancel: OK confirms and cancel cancels. A finished or missing Activity cancels at once
        // and returns false.
        if (activity != null && !activity.isFinishing()) {
            VLog.i("HtmlWebChrome", "调用Alert：" + message);

            showOkCancelDialog(message, (dialogInterface, i) -> jsResult.confirm(), (dialogInterface, i) -> jsResult.cancel());
            return true;
        } else {
            jsResult.cancel();
            return false;
        }
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        // Handled as in onJsAlert: OK confirms, cancel rejects, and without a usable Activity the
        // result is cancelled immediately.
        if (activity != null && !activity.isFinishing()) {
            VLog.i("HtmlWebChrome", "调用Confirm：" + message);

            showOkCancelDialog(message, (dialogInterface, i) -> jsResult.confirm(), (dialogInterface, i) -> jsResult.cancel());
            return true;
        } else {
            jsResult.cancel();
            return false;
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // A null request is ignored without a deny.
        if (request == null) {
            return;
        }

        // 请求授权的权限
        String[] permissions = request.getResources();
        VLog.i("HtmlWebChrome", "PermissionRequest：" + Arrays.toString(permissions));
        // 自定允许添加的权限
        String[] allowPermissionRequests = filterPermissions(permissions);
        VLog.i("HtmlWebChrome", "allowPermissionRequests：" + Arrays.toString(allowPermissionRequests));
        // Nothing grantable means deny; otherwise a live Activity is required before asking. The
        // dialog names the origin and the filtered list: OK grants exactly that list, cancel
        // denies, and setCancelable(false) is applied to the shown dialog.
        if (allowPermissionRequests != null && allowPermissionRequests.length > 0) {
            if (activity == null || activity.isFinishing()) {
                request.deny();
                return;
            }
            showOkCancelDialog(request.getOrigin() + " 请求使用：" + Arrays.toString(allowPermissionRequests),
                    (dialogInterface, i) -> request.grant(allowPermissionRequests),
                    (dialogInterface, i) -> request.deny()).setCancelable(false);
        } else {
            request.deny();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
    }
}
