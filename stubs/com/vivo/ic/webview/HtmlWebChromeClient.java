// Stand-in for the maker's web-view SDK chrome client (com.vivo.ic.webview.HtmlWebChromeClient): reports progress
// and title to the WebCallBack, runs the file chooser (gallery or camera) and full-screen mode.
package com.vivo.ic.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

public class HtmlWebChromeClient extends WebChromeClient {
    public static final int REQUEST_FILE_CHOOSER = 0x5c1;
    protected Context mContext;
    private WebCallBack webCallBack;
    private ValueCallback<Uri[]> filePathCallback;
    private Uri cameraUri;
    private boolean pendingCapture;

    public HtmlWebChromeClient(Context context) {
        this.mContext = context;
    }

    public void setWebCallBack(WebCallBack callBack) {
        this.webCallBack = callBack;
    }

    /** Enters or leaves full screen on the activity's window. */
    public static void fullScreen(Activity activity, boolean fullScreen, View view) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (webCallBack != null) {
            webCallBack.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (webCallBack != null) {
            webCallBack.onReceivedTitle(title);
        }
    }

    /** True when the camera permission still has to be granted (the request is then under way). */
    protected boolean checkCameraPermission() {
        return false;
    }

    /** Content URI for a camera output file; null when none can be made. */
    protected Uri generateFileUri(File file) {
        return file == null ? null : Uri.fromFile(file);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (!(mContext instanceof Activity)) {
            return false;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        pendingCapture = false;
        boolean capture = params != null && params.isCaptureEnabled();
        Intent intent;
        if (capture) {
            if (checkCameraPermission()) {
                // the permission request is under way; onCameraPermissionGranted() continues
                pendingCapture = true;
                return true;
            }
            startCapture();
            return true;
        } else {
            cameraUri = null;
            intent = params != null ? params.createIntent() : new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        }
        launch(intent);
        return true;
    }

    /** The camera permission asked for by checkCameraPermission() was granted: take the photo now. */
    public void onCameraPermissionGranted() {
        if (pendingCapture && filePathCallback != null) {
            pendingCapture = false;
            startCapture();
        }
    }

    private void startCapture() {
        File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        cameraUri = generateFileUri(new File(dir, "capture_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        launch(intent);
    }

    private void launch(Intent intent) {
        try {
            ((Activity) mContext).startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK) {
            if (cameraUri != null) {
                result = new Uri[]{cameraUri};
            } else {
                result = FileChooserParams.parseResult(resultCode, data);
            }
        }
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
        cameraUri = null;
    }
}
