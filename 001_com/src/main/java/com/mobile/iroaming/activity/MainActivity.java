/*
 * Hosts the app's three-tab main screen and routes launch intents, lifecycle calls and bus events
 * to the tab fragments. Intents from the static launch helpers carry a page index plus optional
 * source and order-state extras. onCreate and onNewIntent read these to record the source and to
 * show or select a tab. Each tab fragment is created on first use and afterwards hidden or shown
 * by tag. A presenter made late in onCreate loads remote data and answers through the AppView
 * callbacks. Main-thread EventBus handlers drive plan enabling, reloads and the bottom sheet, and
 * all prompts share one dialog field.
 */
package com.mobile.iroaming.activity;

import contract.BaseAppPresenter;
import contract.AppView;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;

import event.AccountChangedEvent;
import event.AutoEnableArriveEvent;
import event.AutoEnableNextEvent;
import event.BandInitFinishEvent;
import event.BottomSheetViewFoldEvent;
import event.GetImsiButLocalNoOrderEvent;
import event.LoginStateEvent;
import event.NetWorkOnlineEvent;
import event.UserCloseCardEvent;
import event.UserCloseCardFailEvent;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.EnableSource;
import com.mobile.iroaming.bean.NotificationSource;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderPageSource;
import com.mobile.iroaming.fragment.MainLocationFragment;
import com.mobile.iroaming.fragment.OrderParentFragment;
import com.mobile.iroaming.fragment.ProfileFragment;
import com.mobile.iroaming.manager.AccountManager2;
import com.mobile.iroaming.manager.ExpiredOrderManager;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.manager.OutboundMenuManager;
import com.mobile.iroaming.manager.PilotUseManager;
import com.mobile.iroaming.manager.TrafficUsedManager;
import com.mobile.iroaming.openplan.AutoEnableType;
import com.mobile.iroaming.receiver.AirplaneModeReceiver;
import com.mobile.iroaming.receiver.NetworkChangedReceiver;
import com.mobile.iroaming.receiver.SimStateChangeReceiver;
import com.mobile.iroaming.service.UpdateVersionService;
import com.mobile.iroaming.util.CommonShortcutUtils;
import com.mobile.iroaming.widget.IroamingBottomSheetView;
import com.mobile.iroaming.widget.IroamingNavigationBar;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.vivo.ic.VLog;

import app.openplan.OpenPlanListener;
import app.prefs.PrefSettings;
import app.util.DialogButtonColor;
import app.util.DataReport;
import app.util.DeepLinkUtil;
import app.util.AppExecutors;
import app.util.IntentUtil;
import app.util.OrderUtil;
import app.util.PermissionManager;
import app.util.SharedPrefUtils;
import app.util.SlotUtil;
import app.util.SymbolUtils;
import app.util.SystemUtils2;
import app.util.TimeUtil;
import app.util.ToastUtils;
import app.util.VersionUpgradeUtil;
import app.util.WindowInsetsUtil;
import app.util.CosHelper;

import account.sdk.AccountsUpdateListener;

import install.InstallReceiverHelper;

import sdk.AppInfo;
import sdk.SdkInitializer;

import java.lang.ref.WeakReference;

import notification.NotificationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.AppPresenter;

public class MainActivity extends BaseActivity implements AppView, BaseActivity.PermissionCallback {

    /**
     * Weak reference to the most recently created instance, so static callers can reach it without
     * keeping it alive. It is set in onCreate before the first-start check, so an instance that
     * finishes at once for the guide is stored too.
     */
    public static WeakReference<MainActivity> instanceRef;

    /**
     * Page requested by the launch intent, clamped to zero or more. A task posted to the main
     * thread selects it on the tab bar if the bar shows a different position.
     */
    private int pageIndex = 0;
    /**
     * Tab last picked through the tab bar listener: 0 for location, 1 for orders, 2 for profile.
     * It drives refreshCurrentTabFragment, onSpecialKey and the sheet expose reports, and it stays
     * 0 until the listener first runs.
     */
    private int tabIndex = 0;
    /**
     * Created only after the first-start check in onCreate, and destroyed in releaseResources.
     */
    private BaseAppPresenter appPresenter;
    private MainLocationFragment locationFragment;
    private OrderParentFragment orderFragment;
    private ProfileFragment profileFragment;
    private Fragment currentFragment;
    /**
     * True between onResume and onPause. It gates the expose report in getOpenPlanBottomSheet and
     * is returned by isPageResumed.
     */
    private boolean resumed;
    private IroamingNavigationBar bottomTabBar;
    /**
     * Source handed to the orders fragment when the orders tab is selected without the default. It
     * is set from launch extras for page 1 and set to PAY by onPayResult.
     */
    private String orderPageSource = OrderPageSource.HOME_TAB.getValue();
    /**
     * Cleared by selectTab(1) and reset to true at the end of every listener run. So only the
     * selection that follows a programmatic switch uses orderPageSource; a user tap on the orders
     * tab uses the home-tab source.
     */
    private boolean useDefaultOrderSource = true;
    /**
     * Single slot for whichever prompt is showing. Each show method dismisses the previous one
     * before replacing it, so onDestroy needs to close only this one.
     */
    private f_2 dialog;
    /**
     * Created and registered in registerReceivers, unregistered in releaseReceivers.
     */
    NetworkChangedReceiver networkChangedReceiver;
    AirplaneModeReceiver airplaneModeReceiver;
    SimStateChangeReceiver simStateChangeReceiver;
    /**
     * True from onResume until onStop. onPayResult switches to the orders tab only while it is
     * false.
     */
    private boolean started;
    /**
     * Filled by the generated binder during ButterKnife.bind in initViewAndRoute. It therefore
     * stays null on the first-start path, and the handlers check it before use.
     */
    @Bind(R.id.open_plan_sheet_view)
    IroamingBottomSheetView mOpenPlanBottomSheet;

    /**
     * Shows a non-cancelable prompt whose only button finishes the activity. Showing a dialog on a
     * finishing or destroyed activity can fail with a window token error, so the guard returns
     * first.
     */
    private void showNotSupportedDialog() {
        if (this.isActivityGone()) {
            return;
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // The earlier dialog was dismissed above. The field now holds this one, so dismissDialog
        // in onDestroy can close it.
        this.dialog = new g_2(this, -2).C(R.string.dialog_title_prompt).S(R.string.notsupport_hint).u(R.string.quit, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                MainActivity.this.finish();
            }
        }).c();
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
        DialogButtonColor.setNegativeButtonColor(this.dialog, this.getColor(R.color.common_blue));
    }

    /**
     * Same pattern as showNotSupportedDialog, with an extra button that starts the system updater
     * action. Quitting still finishes the activity.
     */
    private void showUpgradeDialog() {
        if (this.isActivityGone()) {
            return;
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.dialog = new g_2(this, -2).C(R.string.dialog_title_prompt).S(R.string.upgrade_to_support).z(R.string.upgrade_system, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent = new Intent();
                intent.setAction("com.vivo.action.ACTION_SYSTEM_UPDATER");
                MainActivity.this.startActivity(intent);
            }
        }).u(R.string.quit, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                MainActivity.this.finish();
            }
        }).c();
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
        DialogButtonColor.setPositiveButtonColor(this.dialog, this.getColor(R.color.common_blue));
    }

    /**
     * Opens the screen on a tab with no source or order state. The chain below fills the missing
     * arguments with empty strings, and startActivityWithExtras leaves empty ones out of the
     * intent.
     */
    public static void launch(Context context, int pageIndex) {
        launchWithSource(context, pageIndex, "");
    }

    public static void launchWithSource(Context context, int pageIndex, String source) {
        launchWithSourceAndOrderState(context, pageIndex, source, "");
    }

    /**
     * Every call through this path marks the source as internal.
     */
    public static void launchWithSourceAndOrderState(Context context, int page, String source, String orderState) {
        startActivityWithExtras(context, page, source, true, orderState);
    }

    /**
     * Builds the intent that initViewAndRoute and onNewIntent read back. page picks the tab,
     * extra_key_source goes to handleNotificationSource, and order_state_check_success_key
     * triggers the order refresh path when it equals order_state_check_success. A failure to start
     * is logged and swallowed, so callers get no signal.
     */
    public static void startActivityWithExtras(Context context, int page, String source, boolean sourceInternal, String orderState) {
        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("page", page);
            intent.putExtra("extra_key_source_internal", sourceInternal);
            if (!TextUtils.isEmpty(source)) {
                intent.putExtra("extra_key_source", source);
            }
            if (!TextUtils.isEmpty(orderState)) {
                intent.putExtra("order_state_check_success_key", orderState);
            }
            // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-Activity
            // context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            VLog.e("MainActivity", "start error " + ex.getMessage());
        }
    }

    /**
     * Moves the tab bar selection. For the orders tab it first clears useDefaultOrderSource, so
     * the listener passes orderPageSource to the fragment instead of the home-tab source. Before
     * the bar exists, for example on the first-start path, it returns without doing anything.
     */
    private void selectTab(int index) {
        if (this.bottomTabBar == null) {
            return;
        }
        if (index == 1) {
            this.useDefaultOrderSource = false;
        }
        this.bottomTabBar.setItemSelected(index);
    }

    /**
     * Undoes registerReceivers. The install helper is wrapped so its failure cannot skip the three
     * unregister calls. Those calls throw IllegalArgumentException for a receiver that was never
     * registered, which is why onCreate registers before its first-start return.
     */
    private void releaseReceivers() {
        try {
            InstallReceiverHelper.unregisterReceiver(this);
        } catch (Exception ex) {
        }
        this.unregisterReceiver(this.networkChangedReceiver);
        this.unregisterReceiver(this.airplaneModeReceiver);
        this.unregisterReceiver(this.simStateChangeReceiver);
    }

    private boolean isActivityGone() {
        return this.isFinishing() || this.isDestroyed();
    }

    private void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Asks only when notifications are off. Up to API 32 there is no runtime POST_NOTIFICATIONS
     * permission, so a dialog sends the user to system settings; from API 33 the runtime request
     * is made instead.
     */
    private void requestNotificationPermission() {
        if (NotificationHelper.areNotificationsEnabled()) {
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt <= 32) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            this.dialog = new g_2(this, -2).C(R.string.notify_dialog_title).S(R.string.notify_dialog_desc).z(R.string.notify_dialog_positive_string, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Passes 0 as the time for this permission, unlike the quit button, which
                    // passes the current network time.
                    NotificationHelper.jumpToSystemNotificationSetting(MainActivity.this);
                    MainActivity.this.saveHomePagePermissionTime(Manifest.permission.POST_NOTIFICATIONS, 0L);
                }
            }).u(R.string.quit, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Passes the current network time for this permission, which is the value
                    // shouldRequestPermission compares against.
                    MainActivity.this.saveHomePagePermissionTime(Manifest.permission.POST_NOTIFICATIONS, TimeUtil.getNetworkTime());
                }
            }).c();
            this.dialog.show();
            DialogButtonColor.setPositiveButtonColor(this.dialog, this.getColor(R.color.common_blue));
        } else {
            requestPermission(this, Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * Creates the fragment for a tab tag and stores it in the matching field, which is how the
     * other handlers reach it. Any tag other than 1 or 2 yields the location fragment. Each field
     * stays null until its tab is first shown.
     */
    private Fragment createFragment(String tag) {
        switch (tag) {
            case "1":
                OrderParentFragment orderParentFragment = new OrderParentFragment();
                this.orderFragment = orderParentFragment;
                return orderParentFragment;
            case "2":
                ProfileFragment profileFragment = new ProfileFragment();
                this.profileFragment = profileFragment;
                return profileFragment;
            default:
                MainLocationFragment mainLocationFragment = new MainLocationFragment();
                this.locationFragment = mainLocationFragment;
                return mainLocationFragment;
        }
    }

    /**
     * Throttled per permission by shouldRequestPermission. This activity is passed as the
     * PermissionCallback, whose handler is onPermissionResult.
     */
    private void requestPhonePermission() {
        if (this.shouldRequestPermission(Manifest.permission.READ_PHONE_STATE)) {
            this.requestPermission(this, Manifest.permission.READ_PHONE_STATE);
        }
    }

    /**
     * Maps the two outbound notification sources to separate preference keys. Any other value
     * falls back to the bare prefix.
     */
    private String getOutboundNotifyKey(String key) {
        if (TextUtils.equals(key, NotificationSource.OUTBOUND_INTENTION_TICKET.getValue())) {
            return "sp_outbound_notify_clicked_type_1";
        } else if (TextUtils.equals(key, NotificationSource.OUTBOUND_INTENTION_ROAMING.getValue())) {
            return "sp_outbound_notify_clicked_type_2";
        }
        return "sp_outbound_notify_clicked_type_";
    }

    /**
     * Records where a launch came from. For example, page 1 with OUTBOUND_INTENTION_TICKET sets
     * orderPageSource and stores true under sp_outbound_notify_clicked_type_1. A HAS_USEFUL_ORDER
     * source on another page only sets the shortcut flag.
     */
    private void handleNotificationSource(String source, int page) {
        if (page == 1 && !TextUtils.isEmpty(source)) {
            this.orderPageSource = source;
        }
        if (TextUtils.equals(source, NotificationSource.HAS_USEFUL_ORDER.getValue())) {
            CommonShortcutUtils.shortcutCreated = true;
        } else if (TextUtils.equals(source, NotificationSource.OUTBOUND_INTENTION_TICKET.getValue()) || TextUtils.equals(source, NotificationSource.OUTBOUND_INTENTION_ROAMING.getValue())) {
            SharedPrefUtils.putBoolean(this, getOutboundNotifyKey(source), true);
        }
    }

    /**
     * At start, logs in again when the signed-in open id differs from the locally saved one.
     * onLoginResult then saves the new id, so the next start skips this. It calls appPresenter
     * directly, so onCreate must create the presenter first; onDestroy removes the listener.
     */
    private void setupAccountListener() {
        AccountManager2 acc = AccountManager2.INSTANCE;
        if (acc.isLogin()) {
            String oid = acc.getOpenId();
            String localOid = acc.getLocalOpenId();
            if (!acc.isSameValue(localOid, oid)) {
                this.appPresenter.userLogin();
            }
        }
        // Each account change posts an AccountChangedEvent with the current login state, and
        // repeats the login when signed in.
        acc.setLoginListener(new AccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                boolean isLogin = AccountManager2.INSTANCE.isLogin();
                VLog.i("MainActivity", "onAccountsChanged:" + isLogin);
                EventBus.getDefault().post(new AccountChangedEvent(isLogin));
                if (isLogin) {
                    appPresenter.userLogin();
                }
            }
        });
    }

    /**
     * Adds home, orders and profile in that order, so item positions 0, 1 and 2 line up with the
     * tags from tabTagFor.
     */
    private void initBottomTabs() {
        this.bottomTabBar = this.findViewById(R.id.bottom_tab);
        this.bottomTabBar.setDividerLineVisibility(true);
        SymbolUtils symbol = SymbolUtils.INSTANCE;
        // Each tab gets a selected and an unselected drawable built from the same symbol code,
        // with different colors and drawable resources.
        Drawable homeTabSelected = symbol.getSymbolDrawable(this, "106008", R.color.bottom_tab_selected_color, R.drawable.tab_home_pressed);
        Drawable homeTab = symbol.getSymbolDrawable(this, "106008", R.color.bottom_tab_unselected_color, R.drawable.tab_home_normal);
        Drawable orderTabSelected = symbol.getSymbolDrawable(this, "106385", R.color.bottom_tab_selected_color, R.drawable.tab_order_pressed);
        Drawable orderTab = symbol.getSymbolDrawable(this, "106385", R.color.bottom_tab_unselected_color, R.drawable.tab_order_normal);
        Drawable profileTabSelected = symbol.getSymbolDrawable(this, "106005", R.color.bottom_tab_selected_color, R.drawable.tab_profile_pressed);
        Drawable profileTab = symbol.getSymbolDrawable(this, "106005", R.color.bottom_tab_unselected_color, R.drawable.tab_profile_normal);
        this.bottomTabBar.addItem(this.getString(R.string.tab_home), homeTab, homeTabSelected, null);
        this.bottomTabBar.addItem(this.getString(R.string.tab_order), orderTab, orderTabSelected, null);
        this.bottomTabBar.addItem(this.getString(R.string.tab_profile), profileTab, profileTabSelected, null);
        this.bottomTabBar.g(2, 11.0F, 11.0F);
        this.bottomTabBar.setItemTextColor(ContextCompat.getColorStateList(this, R.color.tab_bottom_text_color));
        this.bottomTabBar.setItemIconTintList(ContextCompat.getColorStateList(this, R.color.tab_bottom_text_color));
        this.bottomTabBar.setDividerLineVisibility(true);
        com.torviria.core.utils.u_2.y(this.bottomTabBar, 0);
        // This selection runs before the listener below is attached, so it shows no fragment;
        // initViewAndRoute shows the first one directly.
        this.selectTab(0);
        this.bottomTabBar.setItemSelectedListener(new VBottomNavigationView.ItemSelectedListener() {

            @Override
            public void onItemSelected(MenuItem item) {
                VLog.i("MainActivity", "initView onTabChangedListener " + item.getItemId());
                // The menu item id is treated as the tab index from here on.
                MainActivity.this.showTabFragment(MainActivity.this.tabTagFor(item.getItemId()));
                if ("2".equals(String.valueOf(item.getItemId()))) {
                    MainActivity.this.tabIndex = 2;
                } else if ("1".equals(String.valueOf(item.getItemId()))) {
                    MainActivity.this.tabIndex = 1;
                    if (MainActivity.this.useDefaultOrderSource) {
                        MainActivity.this.orderFragment.setOrderNoSelf(OrderPageSource.HOME_TAB.getValue());
                    } else if (!TextUtils.isEmpty(MainActivity.this.orderPageSource)) {
                        MainActivity.this.orderFragment.setOrderNoSelf(MainActivity.this.orderPageSource);
                    }
                } else {
                    MainActivity.this.tabIndex = 0;
                }
                // Reports the sheet exposure for the new tab only while the sheet is VISIBLE,
                // passing 3 when it is expanded and 4 otherwise.
                if (MainActivity.this.mOpenPlanBottomSheet != null && MainActivity.this.mOpenPlanBottomSheet.getVisibility() == 0) {
                    IroamingBottomSheetView bottomSheet = MainActivity.this.mOpenPlanBottomSheet;
                    int expand = MainActivity.this.mOpenPlanBottomSheet.isExpanded() ? 3 : 4;
                    bottomSheet.reportTabExpose(MainActivity.this.tabIndex, expand);
                }
                // Restores the default after every selection, so a later tap on the orders tab
                // falls back to the home-tab source.
                MainActivity.this.useDefaultOrderSource = true;
                MainActivity.this.refreshCurrentTabFragment(true);
            }
        });
        // On an insets change, each fragment that already exists gets its callback; fragments not
        // yet created are skipped.
        this.bottomTabBar.setOnApplyWindowInsetsChangeListener(new WindowInsetsUtil.OnInsetsApplied() {

            @Override
            public void onInsetsApplied() {
                VLog.i("MainActivity", "onApplyWindowInsetsChange");
                if (MainActivity.this.locationFragment != null) {
                    MainActivity.this.locationFragment.updatePaddingAfterMeasure();
                }
                if (MainActivity.this.orderFragment != null) {
                    MainActivity.this.orderFragment.onPageSelected();
                }
                if (MainActivity.this.profileFragment != null) {
                    MainActivity.this.profileFragment.onPageDetached();
                }
            }
        });
    }

    private void checkDeviceSupport() {
        if (!ToastUtils.isFirstStart(this)) {
            VersionUpgradeUtil.handleUpgradeAction(3);
        }
    }

    /**
     * Inflates the layout, binds the sheet view and builds the tab bar, then routes from the
     * launch intent. A page below zero, such as the -1 written by clearIntentExtras before a
     * recreation, becomes 0 and the location tab shows. Routing errors are logged, and the layout
     * and bar are already in place by then.
     */
    private void initViewAndRoute() {
        this.setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        this.initBottomTabs();
        try {
            int page = IntentUtil.readIntExtra(this.getIntent(), "page", 0);
            String sourceInternal = IntentUtil.readStringExtra(this.getIntent(), "extra_key_source");
            String orderState = IntentUtil.readStringExtra(this.getIntent(), "order_state_check_success_key");
            // Only the exact value order_state_check_success enters this branch. The refresh needs
            // an existing order fragment, while the notification prompt depends only on the
            // throttle.
            if ("order_state_check_success".equals(orderState)) {
                if (this.orderFragment != null) {
                    this.orderFragment.refreshOrderList(true);
                    this.refreshOrderAndLocation();
                }
                if (shouldRequestPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                    requestNotificationPermission();
                }
            }
            VLog.i("MainActivity", "initView page=" + page + ", sourceInternal=" + sourceInternal + ", orderState=" + orderState);
            handleNotificationSource(sourceInternal, page);
            this.pageIndex = page;
            if (this.pageIndex < 0) {
                this.pageIndex = 0;
            }
            // Shows the fragment directly, because the listener was not attached when tab 0 was
            // selected. tabTagFor gets the raw page, and any negative value also maps to 0.
            showTabFragment(tabTagFor(page));
            // Runs later on the main thread and moves the bar only when its position differs from
            // pageIndex. For example, page 2 moves the bar from 0 to 2 through selectTab.
            AppExecutors.postToMain(new Runnable() {

                @Override
                public void run() {
                    if (bottomTabBar.getSelectedItemPosition() != pageIndex) {
                        selectTab(pageIndex);
                    }
                }
            });
        } catch (Exception ex) {
            VLog.e("MainActivity", "initView exception ", ex);
        }
    }

    // true once more than three days have passed since the dialog for this permission was last handled
    private boolean shouldRequestPermission(String permission) {
        // With nothing stored, the default 0 makes the difference equal the whole current time, so
        // the first check passes.
        return TimeUtil.getNetworkTime() - SharedPrefUtils.getLong(this, permission + "sp_key_home_page_permission_dialog_time", 0) > 259200000L;
    }

    private void refreshLocationFragment() {
        if (this.locationFragment != null) {
            this.locationFragment.refreshOrderData();
        }
    }

    private void navToGuideActivity() {
        try {
            Intent intent = new Intent();
            intent.setClass(this, GuaidActivity.class);
            startActivity(intent);
        } catch (Exception ex) {
            VLog.e("MainActivity", "navToGuideActivity error " + ex.getMessage());
        }
    }

    private void startUpgradeService() {
        Intent intent = new Intent(this, UpdateVersionService.class);
        intent.putExtra("update_type", 4);
        try {
            startService(intent);
        } catch (Exception ex) {
            VLog.e("MainActivity", "navToUpgradeCosApp fail :" + ex);
        }
    }

    /**
     * Refreshes only the current tab's fragment. isRefresh reaches the profile fragment alone:
     * true after a tab change, false from onResume.
     */
    private void refreshCurrentTabFragment(boolean isRefresh) {
        switch (this.tabIndex) {
            case 1:
                if (this.orderFragment != null) {
                    this.orderFragment.refreshOrderData();
                }
                break;
            case 2:
                if (this.profileFragment != null) {
                    this.profileFragment.onSlotStateRefresh(isRefresh);
                }
                break;
            default:
                if (this.locationFragment != null) {
                    this.locationFragment.hideDefaultSlotTip();
                }
                break;
        }
    }

    /**
     * Maps a page index to a fragment tag. 1 and 2 keep their own tag, and every other value, such
     * as -1 or 3, becomes 0.
     */
    private String tabTagFor(int index) {
        if (index == 1) {
            return "1";
        }
        if (index != 2) {
            return "0";
        }
        return "2";
    }

    /**
     * Hands any data URI on the current intent to DeepLinkUtil. It is called from both onCreate
     * and onNewIntent after tab routing.
     */
    private void parseIntentUri() {
        try {
            Uri uri = this.getIntent().getData();
            if (uri != null) {
                DeepLinkUtil.openUri(this, uri.toString());
            }
        } catch (Exception ex) {
            VLog.e("MainActivity", "parseUri error" + ex.getMessage());
        }
    }

    /**
     * Registers the network, airplane mode and SIM state receivers plus the install receiver for
     * the activity's lifetime; releaseReceivers undoes each one.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.networkChangedReceiver = new NetworkChangedReceiver();
        this.networkChangedReceiver.updateNetworkState(this);
        this.registerReceiver(this.networkChangedReceiver, filter);
        this.airplaneModeReceiver = new AirplaneModeReceiver();
        IntentFilter airplaneFilter = new IntentFilter("android.intent.action.AIRPLANE_MODE");
        this.registerReceiver(this.airplaneModeReceiver, airplaneFilter);
        this.simStateChangeReceiver = new SimStateChangeReceiver();
        IntentFilter simStateFilter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
        this.registerReceiver(this.simStateChangeReceiver, simStateFilter);
        InstallReceiverHelper.registerReceiver(this);
    }

    /**
     * Overwrites the routing extras so that a recreation using this intent reads page -1, which is
     * clamped to the location tab, and does not enter the order-state branch again.
     */
    private void clearIntentExtras() {
        Intent intent = this.getIntent();
        if (intent != null) {
            intent.putExtra("page", -1);
            intent.putExtra("order_state_check_success_key", "");
        }
    }

    /**
     * Refreshes the order list and makes PAY the order source. While the activity is not started
     * it also calls selectTab(1), which clears useDefaultOrderSource so the following orders-tab
     * selection passes PAY to the fragment.
     */
    public void onPayResult(boolean isSuccess) {
        if (this.orderFragment != null) {
            this.orderFragment.refreshOrderList(true);
        }
        this.orderPageSource = OrderPageSource.PAY.getValue();
        if (!this.started) {
            this.selectTab(1);
        }
    }

    /**
     * Switches the tab content by tag. A fragment not yet in the manager is created and added
     * under the tag while the current one is hidden; an existing one is just shown. Selecting the
     * fragment that is already current adds no operation but still commits.
     * commitAllowingStateLoss lets this run after state was saved without throwing.
     */
    public void showTabFragment(String tag) {
        if (tag == null) {
            return;
        }
        Fragment fragment = null;
        try {
            FragmentManager ft = this.getSupportFragmentManager();
            FragmentTransaction transaction = ft.beginTransaction();
            fragment = ft.findFragmentByTag(tag);
            boolean isNewFragment = false;
            if (fragment == null) {
                fragment = createFragment(tag);
                isNewFragment = true;
            }
            if (this.currentFragment != null) {
                if (this.currentFragment != fragment) {
                    if (!fragment.isAdded() && isNewFragment) {
                        transaction.hide(this.currentFragment).add(R.id.real_tab_content, fragment, tag);
                    } else {
                        transaction.hide(this.currentFragment).show(fragment);
                    }
                }
            } else if (isNewFragment && !fragment.isAdded()) {
                transaction.add(R.id.real_tab_content, fragment, tag);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            VLog.e("MainActivity", "showFragmentByTag Exception: " + ex.getMessage());
        }
        this.currentFragment = fragment;
    }

    /**
     * On success, stores the current open id locally when it differs. This stops
     * setupAccountListener from logging in again on the next start.
     */
    @Override
    public void onLoginResult(boolean isSuccess) {
        VLog.i("MainActivity", "userLoginResult success:" + isSuccess);
        if (isSuccess) {
            AccountManager2 acc = AccountManager2.INSTANCE;
            String oid = acc.getOpenId();
            String localOid = acc.getLocalOpenId();
            if (!acc.isSameValue(localOid, oid)) {
                acc.saveLocalOpenId(oid);
            }
        }
    }

    @Override
    public void onDeviceRegistered(String deviceNum) {
        VLog.d("MainActivity", "get DeviceNum success:" + deviceNum);
    }

    @Override
    public void finish() {
        super.finish();
    }

    public int getTabIndexValue() {
        return this.tabIndex;
    }

    /**
     * Each call made while resumed also reports an exposure with 3 for the current tab, so every
     * caller triggers another report.
     */
    public IroamingBottomSheetView getOpenPlanBottomSheet() {
        if (this.mOpenPlanBottomSheet != null && this.resumed) {
            this.mOpenPlanBottomSheet.reportTabExpose(this.tabIndex, 3);
        }
        return this.mOpenPlanBottomSheet;
    }

    public IroamingNavigationBar getNavigationBar() {
        return bottomTabBar;
    }

    /**
     * If granted, the location fragment checks pilot enabling. If denied with no rationale to
     * show, the first time only clears the stored first-refusal flag, and later denials open the
     * settings dialog. For example, two such denials in a row give no dialog, then the dialog.
     */
    @Override
    public void onPermissionResult(boolean granted) {
        if (granted) {
            if (this.locationFragment != null) {
                this.locationFragment.checkAndEnablePilot();
            }
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            boolean firstRefusedNotAsk = this.getSharedPreferences("sp_file_name_home_is_first_refuse_not_ask", Context.MODE_PRIVATE).getBoolean("sp_key_home_is_first_refuse_not_ask", true);
            if (firstRefusedNotAsk) {
                SharedPreferences.Editor editor = this.getSharedPreferences("sp_file_name_home_is_first_refuse_not_ask", Context.MODE_PRIVATE).edit();
                editor.putBoolean("sp_key_home_is_first_refuse_not_ask", false);
                editor.apply();
            } else {
                VLog.d("MainActivity", "onPermissions: permission denied and not ask ");
                new PermissionManager(this).showSettingDialog();
            }
        }
    }

    /**
     * Enables the current useful order as an automatic arrival, tags the report source, then
     * clears the stored arrive MCC.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoEnableArrive(AutoEnableArriveEvent event) {
        OrderDataBean order = OrderUtil.getUsefulOrder();
        new OpenPlanListener(this).enablePlanForActivity(this, order, AutoEnableType.AUTO_ARRIVE);
        OrderDataReportManager.getInstance().setEnterFrom(EnableSource.AUTO_ARRIVE.getValue());
        SlotUtil.setArriveMcc("");
    }

    /**
     * Unlike the arrival handler, does nothing when there is no useful order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoEnableNext(AutoEnableNextEvent event) {
        OrderDataBean order = OrderUtil.getUsefulOrder();
        if (order != null) {
            new OpenPlanListener(this).enablePlanForActivity(this, order, AutoEnableType.AUTO_NEXT);
            OrderDataReportManager.getInstance().setEnterFrom(EnableSource.AUTO_NEXT.getValue());
        }
    }

    /**
     * An expanded, visible sheet consumes the back press by collapsing. Otherwise default handling
     * runs, and the activity is finished if that did not already finish it.
     */
    @Override
    public void onBackPressed() {
        if (this.mOpenPlanBottomSheet != null && this.mOpenPlanBottomSheet.getVisibility() == 0 && this.mOpenPlanBottomSheet.isExpanded()) {
            this.mOpenPlanBottomSheet.collapseSheet();
        } else {
            super.onBackPressed();
            if (!this.isFinishing()) {
                this.finish();
            }
        }
    }

    /**
     * Registers the device once band initialisation ends, unless the activity is going away or the
     * presenter was never created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBandInitFinish(BandInitFinishEvent event) {
        if (!this.isFinishing() && !this.isDestroyed() && this.appPresenter != null) {
            this.appPresenter.registerDevice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomSheetViewFold(BottomSheetViewFoldEvent event) {
        if (this.mOpenPlanBottomSheet != null) {
            this.mOpenPlanBottomSheet.collapseSheet();
        }
    }

    /**
     * Order matters. Receivers go in before the first-start return so onDestroy can always
     * unregister them, views and routing precede the presenter, and setupAccountListener comes
     * last because it calls the presenter.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MainActivity.instanceRef = new WeakReference<>(this);
        this.registerReceivers();
        // A referrer other than this package is stored as the launch source and package name.
        String referrer = DataReport.getReferrer(this);
        VLog.i("MainActivity", "referrerStr is " + referrer);
        if (!TextUtils.equals(this.getPackageName(), referrer)) {
            DataReport.setUFrom(referrer);
            PrefSettings.getInstance(this).setPackageName(referrer);
        }
        // With the guide pending, the activity finishes before any view or presenter setup.
        // appPresenter then stays null, which is why the handlers null-check it.
        if (ToastUtils.isFirstStart(this)) {
            this.navToGuideActivity();
            try {
                this.finish();
            } catch (Exception ex) {
                VLog.e("MainActivity", "onCreate finish error" + ex.getMessage());
            }
            return;
        }
        this.initViewAndRoute();
        this.requestPhonePermission();
        this.checkLaunchIntent(this.getIntent(), referrer);
        OrderDataReportManager.getInstance().reportOrderInfoWhenAppStart();
        this.parseIntentUri();
        this.checkDeviceSupport();
        ExpiredOrderManager.getInstance().uploadAllExpiredOrders();
        AppInfo appInfo = new AppInfo();
        appInfo.setDebugMode(false);
        SdkInitializer.init(this, "YOUR_APP_ID", false, appInfo);
        this.appPresenter = new AppPresenter(this);
        this.appPresenter.registerDevice();
        this.appPresenter.loadNoInternetPurchaseConfig();
        this.appPresenter.loadNoBuyInternetConfig();
        this.appPresenter.releaseCosApkCheck();
        this.appPresenter.loadAllLocationFromNet();
        OrderUtil.refreshUsingOrder(false);
        CosHelper.INSTANCE.notifyUpdateCosCountryCode();
        TrafficUsedManager.getInstance().checkActiveOrderIfNeed();
        this.setupAccountListener();
    }

    /**
     * Receivers are released before super.onDestroy, and the login listener set in
     * setupAccountListener is removed last.
     */
    @Override
    protected void onDestroy() {
        this.releaseReceivers();
        VersionUpgradeUtil.handleUpgradeAction(4);
        this.dismissDialog();
        super.onDestroy();
        PilotUseManager.getInstance().setExtendedLimit(false);
        OutboundMenuManager.INSTANCE.disposeSubscriptions();
        AccountManager2.INSTANCE.removeLoginListener();
    }

    /**
     * If the order fragment handles the event, nothing else happens. Otherwise, or when there is
     * no order fragment, the presenter reloads orders from the network.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetImsiButLocalNoOrderEvent(GetImsiButLocalNoOrderEvent event) {
        VLog.i("MainActivity", "onGetImsiButLocalNoOrderEvent");
        if (this.orderFragment != null && this.orderFragment.handleBackNavigation()) {
            VLog.i("MainActivity", "GetImsiButLocalNoOrderEvent refresh success");
        } else if (this.appPresenter != null) {
            this.appPresenter.loadOrderListFromNet();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkOnline(NetWorkOnlineEvent event) {
        VLog.i("MainActivity", "network change on");
        if (this.appPresenter != null) {
            this.appPresenter.loadAllLocationFromNet();
        }
    }

    /**
     * Unlike onCreate, page defaults to -1 here, and -1 means no tab change. A page of 1 with a
     * source sets orderPageSource, and selectTab(1) then clears useDefaultOrderSource, so that
     * source is the one the listener uses.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent first, so getIntent below, parseIntentUri and a later
        // clearIntentExtras all work on the new one.
        this.setIntent(intent);
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        VLog.i("MainActivity", "onNewIntent");
        this.checkLaunchIntent(intent, DataReport.getReferrer(this));
        try {
            int page;
            String sourceInternal;
            String orderState;
            if (this.getIntent() != null) {
                page = IntentUtil.readIntExtra(this.getIntent(), "page", -1);
                sourceInternal = IntentUtil.readStringExtra(this.getIntent(), "extra_key_source");
                orderState = IntentUtil.readStringExtra(this.getIntent(), "order_state_check_success_key");
                if ("order_state_check_success".equals(orderState)) {
                    if (this.orderFragment != null) {
                        this.orderFragment.refreshOrderList(true);
                        this.refreshOrderAndLocation();
                    }
                    if (shouldRequestPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                        requestNotificationPermission();
                    }
                }
                VLog.i("MainActivity", "onNewIntent page=" + page + ", sourceInternal=" + sourceInternal + ", orderState=" + orderState);
                handleNotificationSource(sourceInternal, page);
                // -1 is also the value used when the extra is absent; in that case the selected
                // tab stays as it is.
                if (page != -1) {
                    this.selectTab(page);
                }
            }
        } catch (Exception ex) {
            VLog.e("MainActivity", "onNewIntent error " + ex.getMessage());
        }
        this.requestPhonePermission();
        this.parseIntentUri();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }

    /**
     * Every resume re-runs the support check. A supported device with a presenter checks for a COS
     * update. Otherwise the upgradable model gets the upgrade dialog and any other case gets the
     * not-supported dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DataReport.reportAppStatus();
        if (SystemUtils2.isFendeVexSupported() && this.appPresenter != null) {
            this.appPresenter.checkCosApkUpdate();
        } else if (SystemUtils2.isPoModel()) {
            this.showUpgradeDialog();
        } else {
            this.showNotSupportedDialog();
        }
        // Reports the exposure for the current tab on each resume while the sheet is visible,
        // passing 3 when it is expanded and 4 otherwise.
        if (this.mOpenPlanBottomSheet != null && this.mOpenPlanBottomSheet.getVisibility() == 0) {
            IroamingBottomSheetView view = this.mOpenPlanBottomSheet;
            int expand = this.mOpenPlanBottomSheet.isExpanded() ? 3 : 4;
            view.reportTabExpose(this.tabIndex, expand);
        }
        this.resumed = true;
        this.started = true;
        // Passes false so the profile fragment can tell a resume refresh from a tab change.
        this.refreshCurrentTabFragment(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // drop saved fragment state so the tabs are rebuilt instead of restored
        if (outState != null) {
            outState.putParcelable("android:fragments", null);
            outState.putParcelable("android:support:fragments", null);
            outState.putParcelable("androidx.lifecycle.BundlableSavedStateRegistry.key", null);
        }
        this.clearIntentExtras();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.started = false;
    }

    /**
     * A closed card cancels loading and presenter work through the base class; a failed close only
     * dismisses the loading indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCloseCard(UserCloseCardEvent event) {
        this.cancelLoadingAndPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCloseCardFail(UserCloseCardFailEvent event) {
        this.dismissLoading();
    }

    public boolean isPageResumed() {
        return this.resumed;
    }

    @Override
    public void onRequestError(String message, Throwable throwable) {
        VLog.e("MainActivity", "get DeviceNum fail:" + message + " " + throwable.getMessage());
    }

    @Override
    protected boolean shouldApplyNavPadding() {
        return false;
    }

    /**
     * Opens the pay page at once and refreshes the location fragment one second later. The delayed
     * call goes through refreshLocationFragment, which checks the fragment again when it runs.
     */
    public void refreshOrderAndLocation() {
        if (this.locationFragment != null) {
            AppExecutors.postToMainDelayed(() -> this.refreshLocationFragment(), 1000L);
            this.locationFragment.openPayPage();
        }
        if (this.orderFragment != null) {
            this.orderFragment.requestSmartAssistantDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDeviceId(LoginStateEvent event) {
        DataReport.syncUserTag();
    }

	/**
	 * Non-cancelable prompt. The positive button starts UpdateVersionService and keeps the
	 * activity open; the negative button finishes it.
	 */
	@Override
	public void onCosApkUpdateRequired() {
        if (this.isActivityGone()) {
            return;
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.dialog = new g_2(this, -2).C(R.string.updatecos_title).S(R.string.updatecos_msg).z(R.string.updatecos_positive_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                MainActivity.this.startUpgradeService();
            }
        }).u(R.string.updatecos_negative_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                MainActivity.this.finish();
            }
        }).c();
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
        DialogButtonColor.setPositiveButtonColor(this.dialog, this.getColor(R.color.common_blue));
	}

    /**
     * Scrolls the current tab's content to the top. A tab whose fragment was never created is
     * ignored.
     */
    @Override
    protected void onSpecialKey() {
        switch (this.tabIndex) {
            case 1:
                if (this.orderFragment != null) {
                    this.orderFragment.scrollCurrentListToTop();
                }
                break;
            case 2:
                if (this.profileFragment != null) {
                    this.profileFragment.scrollToTop();
                }
                break;
            default:
                if (this.locationFragment != null) {
                    this.locationFragment.scrollToTop();
                }
                break;
        }
    }

	@Override
	public void releaseResources() {
		// appPresenter is null when onCreate returned early for the guide.
		if (this.appPresenter != null) {
            this.appPresenter.destroy();
        }
	}

}
