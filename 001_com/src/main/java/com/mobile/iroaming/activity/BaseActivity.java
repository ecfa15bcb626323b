/*
 * Base for the app's activities. onCreate locks portrait orientation, initializes Global, styles
 * the system bars, and restarts the app from MainActivity whenever the activity is recreated from
 * saved state. onResume and onPause report foreground state to Global. The permission flow runs
 * from ensureRequestPermissions through the system prompt to onRequestPermissionsResult, which
 * reports the outcome to the stored listener. showMissingPermissionDialog offers either the app
 * settings page or exiting the process. Subclasses can also register a local broadcast receiver
 * that finishes the activity, and onDestroy unregisters it.
 */
package com.mobile.iroaming.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.Process;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.R;
import com.mobile.iroaming.util.DialogUtils;

import org.zackratos.ultimatebar.UltimateBar;

public class BaseActivity extends AppCompatActivity {

    public View rootView;
    /**
     * The flag is static, so it is shared by every activity that extends this class; in this class
     * it is only reset, in gotoSetting.
     */
    protected static boolean isEnsureRequestPermissions = false;
    /**
     * Request code passed to startActivityForResult when the app settings page is opened.
     */
    protected static final int REQUEST_CODE_SETTING = 4098;
    private static final String LOG_TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Global.appInit(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        setStatusBarTextColor(true);
        setNaviationBarColor();

        // A non-null bundle means the activity is being recreated. Instead of restoring it, the
        // task is cleared and MainActivity is started fresh.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                    .FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Neither super nor any write to outState is called, so no view state is saved here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    public void setNaviationBarColor() {
        UltimateBar ultimateBar = new UltimateBar(this);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.white));
    }


    public void setStatusBarTextColor(boolean isGray) {
        // The light status bar flag exists only from API 23, so older versions are left unchanged.
        // Passing false sets visibility to 0, which clears every system UI flag on the decor view,
        // not only the light status bar flag.
        if (Build.VERSION.SDK_INT >= 23) {
            if (isGray) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        // Caches the content root. rootView stays null until one of the two onPostCreate overloads
        // has run.
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
    }


    private BroadcastReceiver closeReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }

    /**
     * Finishes this activity when a local broadcast with action redtea.pay_succ arrives. Each call
     * replaces the stored receiver reference.
     */
    protected void registerCloseReceiver() {
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver,
                new IntentFilter("redtea.pay_succ"));
    }

    private OnPermissionsListener mOnPermissionsListener;
    interface OnPermissionsListener{
        void onPermissions(boolean isGranted);
    }

    /**
     * The listener is stored so the permission result callback can reach it. If all three
     * permissions are already held, it is told true at once and no prompt is shown.
     */
    public void ensureRequestPermissions(OnPermissionsListener l) {
        mOnPermissionsListener = l;
        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};

        boolean hasPermissions = hasPermissions(this, PERMISSIONS);
        if (!hasPermissions) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            mOnPermissionsListener.onPermissions(true);
        }
    }

    public boolean hasPermissions(Context context, String... permissions) {
        // A null context or a null permission array counts as granted.
        if (context == null || permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array fails verification. For example, {GRANTED, DENIED} also fails
        // because one entry is not granted.
        boolean verifyPermissions = verifyPermissions(grantResults);
        if (!verifyPermissions){
            if (mOnPermissionsListener != null) {
                mOnPermissionsListener.onPermissions(false);

            }
        } else if (mOnPermissionsListener != null) {
            mOnPermissionsListener.onPermissions(true);
        }
    }


    private boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length >= 1) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }

            return true;
        }
        return false;

    }

    protected void showMissingPermissionDialog() {
        StringBuilder sb = new StringBuilder();
        // The storage message is added if either storage permission is missing. The phone message
        // is preceded by a CRLF only when the storage message is already present.
        if(!hasPermissions(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) {
            sb.append(getString(R.string.permission_storage));
        }

        if (!hasPermissions(this,Manifest.permission.READ_PHONE_STATE)){
            if(sb.length()>0) {
                sb.append("\r\n");
            }

            sb.append(getString(R.string.permission_phone));
        }

        // The first listener opens the app settings page; the second ends the process.
        DialogUtils.showPermissionDialog(this, sb.toString(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoSetting();
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelClick();
            }
        });
    }

    protected void cancelClick() {
        // Kills the app's own process, with System.exit(0) called right after.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    protected void gotoSetting() {
        isEnsureRequestPermissions = false;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's package name opens its details page in the system
        // settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_SETTING);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moving between two activities sets the flag to false in the old one's onPause, then back
        // to true in the new one's onResume.
        Global.setInForeground(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Global.setInForeground(false);
    }
}
