/*
 * Installs an APK kept in the app's cache directory, from a queued background service. onCreate
 * promotes the service to the foreground with a blank notification on a high-importance channel.
 * Then each intent whose update_type extra is 4 triggers PackageUtil.installApk for apkPath when
 * that file exists.
 */
package com.mobile.iroaming.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.util.FileCache;
import app.util.PackageUtil;

import java.io.File;

public class UpdateVersionService extends IntentService {
    /**
     * Built once, when the class is first loaded, from the cache directory of the BaseLib context.
     */
    public static final String apkPath = FileCache.getCacheDir(BaseLib.getContext()) + "/iRoamingService.apk";

    public UpdateVersionService() {
        super(UpdateVersionService.class.getName());
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Failures are only logged, so intents are still handled if the foreground start fails.
        try {
            startForegroundChannel();
        } catch (Exception e) {
            VLog.d("UpdateVersionService", "e :" + e);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startForegroundChannel() {
        String CHANNEL_ID = "com.mobile.iroaming.updatecos";
        String CHANNEL_NAME = "UpdateCos";
        NotificationChannel chan = new NotificationChannel(CHANNEL_ID,
                CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID);
        Notification notification = builder.build();
        // 将服务设置为前台服务
        startForeground(1, notification);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A missing extra reads as 0, which matches no action.
        int type = intent.getIntExtra("update_type", 0);
        VLog.d("UpdateVersionService", "type: " + type);
        if (type == 4) {
            File apkFile = new File(apkPath);
            // isFile is false for a missing path or a directory, so nothing is installed in either
            // case.
            if (apkFile.isFile()) {
                PackageUtil.installApk(apkPath);
            }
        }
    }
}
