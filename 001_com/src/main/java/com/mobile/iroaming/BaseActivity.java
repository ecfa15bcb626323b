/*
 * Base class for the app's screens. It sets up immersive layout, bottom inset padding and font
 * scale, and registers with EventBus for the screen's lifetime. It also provides loading dialogs,
 * a prompt for automatic time, permission requests that report through a callback, and
 * launch-source reporting. For payments, showPayCheckDialog shows a loading dialog and starts a
 * 10-second timer that asks each second whether the order is paid. A paid order dismisses the
 * dialog and opens the order list. A timeout or a cancel stops the timer and shows payErrorDialog,
 * whose positive button also opens the order list. Subclasses must implement releaseResources,
 * which onDestroy calls, and may override shouldApplyNavPadding, onSpecialKey and initBaseSetup.
 */
package com.mobile.iroaming;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderPageSource;
import com.mobile.iroaming.manager.OutboundMenuManager;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.util.CommonShortcutUtils;
import com.mobile.iroaming.util.OrderPurchaseCheckUtils;
import com.mobile.iroaming.widget.LoadingDialog;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.Arrays;

import app.openplan.OpenCardProcessManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.prefs.PrefSettings;

import app.progress.EnableProgress;

import app.util.ActivityUtils;
import app.util.DataReport;
import app.util.DialogButtonColor;
import app.util.DisplayUtils;
import app.util.FontSizeUtils;
import app.util.IntentUtil;
import app.util.NavigationUtils;
import app.util.PermissionManager;
import app.util.SharedPrefUtils;
import app.util.StatusBarUtil;
import app.util.TimeUtil;

import event.BaseEvent;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String DEVICE_BAND_INFO = "DEVICE_BAND_INFO";
    /**
     * The window's content view; it stays null until onPostCreate runs.
     */
    protected View contentView;
    /**
     * Dialog built by showLoading; loadingDialog is the alternative that showLoadingDialog uses.
     * dismissLoading closes both.
     */
    private f_2 progressDialog;
    private LoadingDialog loadingDialog;
    /**
     * Built on the first showPayCheckDialog call and reused after that.
     */
    private f_2 orderCheckDialog;
    private f_2 payErrorDialog;
    private f_2 timeErrorDialog;
    /**
     * At most one timer is kept: showPayCheckDialog cancels the old one before it replaces it.
     */
    private PayCheckTimer payCheckTimer;

    /**
     * 12 dp converted to pixels in onCreate.
     */
    protected int padding;
    // Status bar height: the top inset the screens pad their content and measure scroll blur from.
    protected int statusBarHeight;
    /**
     * topInset and scrollBlurDistance both start out equal to statusBarHeight; subclasses may
     * change them.
     */
    protected int topInset;
    protected int scrollBlurDistance;

    /**
     * The dialog is built once and reused, and an early return when it is already showing keeps
     * repeated calls from stacking it. Its button first opens the date settings and falls back to
     * the general settings screen if starting that throws.
     */
    private void showTimeErrorDialog() {

        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (null == timeErrorDialog) {
            g_2 dialogBuilder = new g_2(this, -2);
            timeErrorDialog = dialogBuilder
                    .C(R.string.dialog_title_prompt)
                    .S(R.string.time_error_tips)
                    .u(R.string.permission_enable, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                openSettings(true);
                            } catch (Exception e) {
                                VLog.e("BaseActivity", "jump to date setting error " + e.getMessage());
                                openSettings(false);
                            }
                        }
                    })
                    .c();
        }

        if (timeErrorDialog.isShowing()) {
            return;
        }
        timeErrorDialog.setCanceledOnTouchOutside(false);
        timeErrorDialog.show();
        DialogButtonColor.setNegativeButtonColor(timeErrorDialog, this.getColor(R.color.common_blue));
    }

    /**
     * Returns false on mismatched array lengths or an empty result. A POST_NOTIFICATIONS entry is
     * skipped whatever its result. Example: [CAMERA, POST_NOTIFICATIONS] with [GRANTED, DENIED]
     * gives true. A request for only POST_NOTIFICATIONS skips every entry and also gives true.
     */
    private boolean allPermissionsGranted(int[] grantResults, String[] permissions) {
        if ((permissions.length != grantResults.length) || grantResults.length < 1) {
            return false;
        } else {
            // The notification permission result does not count
            for (int i = 0; i < grantResults.length; i++) {
                if (Manifest.permission.POST_NOTIFICATIONS.equals(permissions[i])) {
                    continue;
                }
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }

    private void openSettings(boolean isOpenSystemDate) {
        Intent intent = new Intent();
        // Needed because the settings screen is opened from a dialog click and goes into its own
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isOpenSystemDate) {
            intent.setAction(Settings.ACTION_DATE_SETTINGS);
        } else {
            intent.setAction(Settings.ACTION_SETTINGS);
        }
        startActivity(intent);
    }

    /**
     * Does nothing before onCreate creates the presenter, or for null data.
     */
    public void bindDialogInfo(EnableProgress data) {
        if (data == null || presenter == null) {
            return;
        }
        presenter.onProgressMessage(this, data);
    }

    public interface PermissionCallback {
        void onPermissionResult(boolean isSuccess);
    }

    /**
     * Closes any open loading UI first, so only one is shown at a time. On API 27 and 28 it uses
     * LoadingDialog unless the stored VProgressBar setting is on. Otherwise it builds a new
     * progress dialog that cannot be cancelled by touch or back, and uses the default loading text
     * when msg is empty.
     */
    public void showLoading(String msg) {
        dismissLoading();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            boolean isOpenVProgressBar = PrefSettings.getInstance(this).isVProgressBarOpen();
            if (!isOpenVProgressBar) {
                showLoadingDialog(msg);
                return;
            }
        }

        if (isFinishing() || isDestroyed()) {
            return;
        }
        g_2 loadingDialog = new g_2(this, R.style.Vigour_VDialog_Alert);
        loadingDialog.j0(TextUtils.isEmpty(msg) ? getString(R.string.common_loading_string) : msg, R.style.VProgressBar);
        loadingDialog.i().setTextColor(BaseLib.getContext().getColor(R.color.loading_bottom_text));
        progressDialog = loadingDialog.c();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * A single LoadingDialog is reused. An empty msg leaves the title it showed last time.
     */
    public void showLoadingDialog(String msg) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog.createLoadingDialog(this);
        }
        if (!TextUtils.isEmpty(msg)) {
            if (null != loadingDialog.getTitleView()) {
                loadingDialog.getTitleView().setText(msg);
            }
        }
        loadingDialog.show();
    }

    private OpenCardProcessManager presenter;

    public void showOrderData(OrderDataBean orderData) {
        if (presenter == null) {
            return;
        }
        presenter.updateOrder(orderData);
    }

    /**
     * The dialog is built once. The positive button opens the order list, and the negative one has
     * no listener. Its cancel handler cancels the timer and shows this same dialog again. It is
     * shown only while the activity is valid and not already showing.
     */
    public void showPayErrorDialog() {
        if (null == payErrorDialog) {
            g_2 dialogBuilder = new g_2(this, -2);
            payErrorDialog = dialogBuilder.t(getString(R.string.order_pay_check_dialog_error_message))
                    .A(getString(R.string.has_paied_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            jumpToOrderList();
                        }
                    })
                    .v(getString(R.string.not_paied_text), null)
                    .X(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (null != payCheckTimer) {
                                payCheckTimer.cancel();
                            }
                            showPayErrorDialog();
                        }
                    })
                    .s(true)
                    .c();
            payErrorDialog.setCanceledOnTouchOutside(false);
        }
        if (ActivityUtils.isActivityValid(this)) {
            if (payErrorDialog.isShowing()) {
                return;
            }
            payErrorDialog.show();
            DialogButtonColor.setPositiveButtonColor(payErrorDialog, BaseLib.getContext().getColor(R.color.common_blue));
            DialogButtonColor.setNegativeButtonColor(payErrorDialog, BaseLib.getContext().getColor(R.color.common_blue));
        }
    }

    public void showPayCheckDialog(String orderNumber) {
        // If the payment is already pending, the check dialog is skipped and the order list opens
        // at once.
        if (OrderPurchaseCheckUtils.getInstance().isPaymentPending()) {
            jumpToOrderList();
            return;
        }

        if (null == orderCheckDialog) {
            //加载布局
            View contentView = getLayoutInflater().inflate(R.layout.order_purchase_check_loading_dialog_layout, null);
            if (null == orderCheckDialog) {
                g_2 dialogBuilder = new g_2(this, -2);
                orderCheckDialog = dialogBuilder
                        .E(contentView)
                        .X(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (null != payCheckTimer) {
                                    payCheckTimer.cancel();
                                }
                                showPayErrorDialog();
                            }
                        })
                        .s(true)
                        .c();
            }
        }
        // The timer is only restarted when the dialog is not already showing, so a second call
        // during a check keeps the running countdown. 10 * 1000 ms with a 1000 ms interval gives
        // about ten paid-status checks.
        if (ActivityUtils.isActivityValid(this) && !orderCheckDialog.isShowing()) {
            if (payCheckTimer != null) {
                payCheckTimer.cancel();
            }
            payCheckTimer = new PayCheckTimer(10 * 1000, 1000, orderNumber);
            payCheckTimer.start();
            orderCheckDialog.setCanceledOnTouchOutside(false);
            orderCheckDialog.show();
        }
    }

    /**
     * Polls one order number and drives orderCheckDialog; as an inner class it works with the
     * activity's dialog and timer fields.
     */
    private class PayCheckTimer extends CountDownTimer {

        private String orderNumber;

        public PayCheckTimer(long millisInFuture, long countDownInterval, String orderNumber) {
            super(millisInFuture, countDownInterval);
            this.orderNumber = orderNumber;
        }

        /**
         * Time ran out without a paid result. The dialog is cancelled rather than dismissed, which
         * runs the OnCancelListener passed in showPayCheckDialog, and that listener shows the pay
         * error dialog.
         */
        @Override
        public void onFinish() {
            if (null != orderCheckDialog) {
                orderCheckDialog.cancel();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // On a paid result the timer stops itself. If the activity is finishing while the
            // dialog is showing, it returns without opening the order list.
            boolean isPaid = OrderPurchaseCheckUtils.getInstance().isOrderPaid(orderNumber);
            if (isPaid) {
                if (null != payCheckTimer) {
                    payCheckTimer.cancel();
                }

                if (null != orderCheckDialog && orderCheckDialog.isShowing()) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    orderCheckDialog.dismiss();
                }
                jumpToOrderList();
            }
        }
    }

    /**
     * 保存首页动态权限弹框的时间
     */
    protected void saveHomePagePermissionTime(String permission, long rejectTime) {
        // The key is the permission name followed by a fixed suffix, so each permission has its
        // own stored time.
        SharedPrefUtils.putLong(BaseLib.getContext(), permission + "sp_key_home_page_permission_dialog_time", rejectTime);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Applied as the base context is attached, before onCreate and view inflation.
        FontSizeUtils.applyFontScale(this, 5, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void baseEvent(BaseEvent c) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        VLog.i("BaseActivity", "dispatchKeyEvent: " + event.getKeyCode());
        // Only the key release is handled; the event is consumed there and not passed to super.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == 542) {
            onSpecialKey();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    protected void setupWindowInsets() {
        // With a non-zero navigation type and no taskbar shown, the decor view gets no padding.
        // Otherwise its bottom padding is the navigation bar height, or 0 when
        // shouldApplyNavPadding returns false. The insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                int navType = NavigationUtils.getNavigationType(BaseActivity.this);
                if (navType != 0 &&
                        !NavigationUtils.isTaskBarShown(BaseActivity.this)) {
                    v.setPadding(0, 0, 0, 0);
                } else {
                    int navBottom = NavigationUtils.getNavigationBarHeight(BaseActivity.this);
                    int bottomPadding = shouldApplyNavPadding() ? navBottom : 0;
                    v.setPadding(0, 0, 0, bottomPadding);
                }
                return insets;
            }
        });
    }

    /**
     * Returns true and shows the time prompt when automatic time is off; it returns false
     * otherwise.
     */
    public boolean handleNoNetwork() {
        if (!TimeUtil.isAutoTimeEnabled(this)) {
            showTimeErrorDialog();
            return true;
        }
        return false;
    }

    /**
     * Device band info is stored even for internal intents, which skip the reporting. The reported
     * entrance is, in order: the explicit extra_key_source; "shortcut" when started by this
     * package and the home shortcut is pinned, and nothing if it is not pinned; otherwise the
     * calling package name.
     */
    protected void checkLaunchIntent(Intent intent, String callingPackage) {
        VLog.i("BaseActivity", "checkLaunch: " + callingPackage);
        if (intent == null) {
            return;
        }
        boolean isInternalIntent = IntentUtil.readBooleanExtra(intent, "extra_key_source_internal", false);
        String deviceBandInfo = IntentUtil.readStringExtra(intent, DEVICE_BAND_INFO);
        if (!TextUtils.isEmpty(deviceBandInfo)) {
            OutboundMenuManager.INSTANCE.setDeviceBandInfo(deviceBandInfo);
        }
        if (isInternalIntent) {
            return;
        }
        String extraSource = IntentUtil.readStringExtra(intent, "extra_key_source");
        VLog.i("BaseActivity", "checkLaunch EXTRA_KEY_SOURCE: " + extraSource);
        if (!TextUtils.isEmpty(extraSource)) {
            OrderDataReportManager.getInstance().reportMainShortcutEntrance(this, extraSource);
        } else {
            if (TextUtils.equals(getPackageName(), callingPackage)) {
                boolean isAdded = CommonShortcutUtils.isPinnedShortcutAdded("com.mobile.iroaming.home.shortcut");
                if (isAdded) {
                    OrderDataReportManager.getInstance().reportMainShortcutEntrance(this, "shortcut");
                }
            } else {
                OrderDataReportManager.getInstance().reportMainShortcutEntrance(this, callingPackage);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Insets and EventBus are set up before the immersive layout flags; the presenter is
        // created later, so methods that check for it do nothing until then.
        setupWindowInsets();
        EventBus.getDefault().register(this);
        initBaseSetup();
        setTitle(",");
        boolean isFromPush = getIntent().getBooleanExtra("isFromPush", false);
        if (isFromPush) {
            DataReport.setUFrom("from_push");
        }
        presenter = new OpenCardProcessManager();
        padding = DisplayUtils.dpToPx(this, 12.0F);
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        topInset = statusBarHeight;
        scrollBlurDistance = statusBarHeight;
    }

    // 子类必须实现方法自行释放资源
    public abstract void releaseResources();

    @Override
    protected void onDestroy() {
        // Unregisters first, so no event reaches a screen that is releasing its resources.
        EventBus.getDefault().unregister(this);
        releaseResources();
        // The dialogs are dismissed directly because dismissLoading returns early once the
        // activity is finishing.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (null != orderCheckDialog && orderCheckDialog.isShowing()) {
            orderCheckDialog.dismiss();
        }
        super.onDestroy();
        if (null != payCheckTimer) {
            payCheckTimer.cancel();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        contentView = getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
    }

    /**
     * Both onPostCreate overloads set contentView, so it is available whichever one the system
     * calls.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        contentView = getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
    }

    private PermissionCallback permissionCallback;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VLog.i("BaseActivity", String.format("onRequestPermissionsResult, requestCode:%s, permissions:%s, grantResults:%s",
                requestCode, Arrays.toString(permissions), Arrays.toString(grantResults)));
        // Request code 1 is the one requestPermission uses; other codes are ignored.
        if (requestCode == 1) {
            boolean isSuccess = allPermissionsGranted(grantResults, permissions);
            if (permissionCallback != null) {
                if (!isSuccess) {
                    permissionCallback.onPermissionResult(false);
                } else {
                    permissionCallback.onPermissionResult(true);
                }
            }
        }
    }

    public void dismissLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        dismissLoadingDialog();
    }

    public void dismissLoadingDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Closes the loading UI even when there is no presenter.
     */
    public void cancelLoadingAndPresenter() {
        dismissLoading();
        if (presenter == null) {
            return;
        }
        presenter.finishProgress();
    }

    /**
     * Calls the callback with true at once if the phone state permission is already granted;
     * otherwise the stored callback waits for onRequestPermissionsResult.
     */
    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
        if (PermissionManager.checkPhoneStatePermission(this)) {
            permissionCallback.onPermissionResult(true);
        }
    }

    /**
     * 申请权限
     */
    public void requestPermission(PermissionCallback callback, String permission) {
        // On API 32 and below a notification request returns at once: the callback is neither
        // stored nor called.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 && Manifest.permission.POST_NOTIFICATIONS.equals(permission)) {
            return;
        }
        this.permissionCallback = callback;
        String[] ps = {permission};
        if (!PermissionManager.hasPermissions(this, ps)) {
            ActivityCompat.requestPermissions(this, ps, 1);
            // Records when the request dialog was shown, using network time, under the key built
            // in saveHomePagePermissionTime.
            saveHomePagePermissionTime(permission, TimeUtil.getNetworkTime());
        } else {
            permissionCallback.onPermissionResult(true);
        }
    }

    /**
     * Whether to apply the navigation bar height as bottom padding
     *
     * @return
     */
    protected boolean shouldApplyNavPadding() {
        return true;
    }

    /**
     * Opens MainActivity with 1, the PAY page source and a fixed check-success state.
     */
    public void jumpToOrderList() {
        String orderState = "order_state_check_success";
        MainActivity.launchWithSourceAndOrderState(this, 1,
                OrderPageSource.PAY.getValue(), orderState);
    }

    /**
     * Special keys
     */
    protected void onSpecialKey() {
    }

    /**
     * Called from onCreate after the window insets listener is set; subclasses may override it.
     */
    protected void initBaseSetup() {
        StatusBarUtil.setFullScreenLayout(this);
        NavigationUtils.setImmersiveFlags(this);
    }

}
