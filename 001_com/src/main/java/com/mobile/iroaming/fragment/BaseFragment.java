/*
 * Base for fragments that provides two blocking loading dialogs and ties optional EventBus
 * registration to the fragment's create and destroy steps. showLoading first closes any open
 * dialog, then picks a dialog style based on the API level and a preference. dismissLoading closes
 * whichever one is showing. Subclasses decide through isEventBusEnabled whether to subscribe, and
 * free their own state in releaseResources, which onDestroy calls.
 */
package com.mobile.iroaming.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.LoadingDialog;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.vivo.ic.BaseLib;

import org.greenrobot.eventbus.EventBus;

import app.prefs.PrefSettings;
import app.util.DisplayUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * Created once on first use and reused afterwards, whereas loadingDialog is built anew on
     * every builder-path call.
     */
    private LoadingDialog widgetLoadingDialog;

    private f_2 loadingDialog;
    protected int paddingPx;

    protected void dismissWidgetDialog() {
        Dialog dialog = widgetLoadingDialog;
        if (dialog != null && dialog.isShowing()) {
            widgetLoadingDialog.dismiss();
        }
    }

    /**
     * Both dialogs are closed, because either one may be showing depending on which branch
     * showLoading took.
     */
    protected void dismissLoading() {
        Dialog dialog = loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            loadingDialog.dismiss();
        }
        dismissWidgetDialog();
    }

    /**
     * getActivity() must be non-null on both paths, so this only works while the fragment is
     * attached.
     */
    protected void showLoading(String msg) {
        dismissLoading();
        int currentAppApi = Build.VERSION.SDK_INT;
        // Reads as (API not 27 and not 28) or preference set. SDK 29 takes the builder path. SDK
        // 28 with the preference off goes to showWidgetLoading, and SDK 28 with it on takes the
        // builder path.
        if (currentAppApi != 28 && currentAppApi != 27 || PrefSettings.getInstance(getActivity()).isOriginDialogEnabled()) {
            g_2 builder = new g_2(getActivity(), -1);
            // An empty or null msg is replaced by the default loading string here. The widget path
            // instead keeps whatever title it already has.
            builder.j0(TextUtils.isEmpty(msg) ? getString(R.string.common_loading_string) : msg, R.style.VProgressBar);
            builder.i().setTextColor(BaseLib.getContext().getColor(R.color.loading_bottom_text));
            loadingDialog = builder.c();
            // Neither dialog can be cancelled by the user, so callers must always follow
            // showLoading with dismissLoading.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            return;
        }
        showWidgetLoading(msg);
    }

    protected void showWidgetLoading(String msg) {
        Dialog dialog = widgetLoadingDialog;
        if (dialog != null && dialog.isShowing()) {
            widgetLoadingDialog.dismiss();
        }
        if (widgetLoadingDialog == null) {
            widgetLoadingDialog = LoadingDialog.createLoadingDialog(getActivity());
            widgetLoadingDialog.setCancelable(false);
            widgetLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!TextUtils.isEmpty(msg) && widgetLoadingDialog.getTitleView() != null) {
            widgetLoadingDialog.getTitleView().setText(msg);
        }
        widgetLoadingDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //事件总线 register
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        // 12 dp converted to pixels once per fragment instance, for subclasses to use as padding.
        paddingPx = DisplayUtils.dpToPx(BaseLib.getContext(), 12.0F);
    }

    @Override
    public void onDestroy() {
        //事件总线 unregister
        if (isEventBusEnabled()) {
            // isEventBusEnabled must give the same answer here as in onCreate. Otherwise
            // unregister runs for a subscriber that was never registered, or a registered one is
            // left behind.
            EventBus.getDefault().unregister(this);
        }
        // Subclass cleanup runs after the EventBus unsubscribe and before the framework's own
        // onDestroy.
        releaseResources();
        super.onDestroy();
    }

    public abstract boolean isEventBusEnabled();

    public abstract void releaseResources();
}
