/*
 * Suggests a purchase when the device is in an allowed location, has no purchased or activated
 * plan for it, and the home ping fails. showRecommendBuyDialog resolves the current MCC to a
 * location, checks the cached orders, and pings home on a background task; only a false result
 * shows the dialog, back on the main thread. The location sits in a static field that onClick
 * later reads to open the location detail screen. hasEffectOrder is a separate check over the same
 * order cache.
 */
package com.mobile.iroaming.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.BaseActivity;
import com.mobile.iroaming.activity.LocationDetailActivity;
import com.torleren.masterbase.core.Configurations;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.MccUtil;
import com.torleren.masterbase.remote.RemoteUtil;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.enums.OrderState;

import java.lang.reflect.Field;
import java.util.List;

public class NoNetPurchaseDialog extends DialogFragment implements View.OnClickListener {

    private static final String LOG_TAG = "NoNetPurchaseDialog";

    /**
     * Static, so every instance shares it. Each call that passes the MCC check overwrites it, even
     * when the lookup returns null, and onClick uses the last value stored.
     */
    private static LocationModel location;

    public static NoNetPurchaseDialog newInstance() {
        return new NoNetPurchaseDialog();
    }

    /**
     * commitAllowingStateLoss lets this run after the activity has saved its state. A failed
     * commit is logged, and the fragment is still returned.
     */
    public static NoNetPurchaseDialog show(BaseActivity activity) {
        if (activity.isDestroyed()) {
            return null;
        }

        NoNetPurchaseDialog newFragment = NoNetPurchaseDialog.newInstance();
        try {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(newFragment, LOG_TAG);
            ft.commitAllowingStateLoss();
        } catch (Exception e){
            Log.e(LOG_TAG, Log.getStackTraceString(e));
        }
        return newFragment;
    }

    public static void showRecommendBuyDialog(Context context) {
        String curMcc = Global.getLiteController().getCurrentMcc(context);
        // Goes on only for a non-empty MCC that is foreign, or that is domestic while
        // Configurations.isEnablePilotAllowedDomestic is set.
        if (!TextUtils.isEmpty(curMcc)
                && (Configurations.isEnablePilotAllowedDomestic || !MccUtil.isDomestic(curMcc))) {
            location = Global.getLocationController().getLocationByMcc(curMcc);
            if (location != null && !hasPurchasedOrder(curMcc)) {
                pingHome(context);
            }
        }
    }

    private static void pingHome(final Context context) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Runs off the main thread. onPostExecute then runs on the main thread, where
                // adding the fragment is allowed.
                return Global.getNetworkController().pingHome();
            }

            @Override
            protected void onPostExecute(Boolean availabel) {
                // Unboxes the result, so pingHome must not return null. context must be a
                // BaseActivity for the cast to work.
                if (!availabel) {
                    NoNetPurchaseDialog.show((BaseActivity) context);
                }
            }
        }.execute();
    }

    /**
     * True when a cached order in the purchased or activated state has a data plan whose MCC list
     * contains mcc; a null or empty cache gives false. A plan that lists two MCCs matches either
     * one of them.
     */
    private static boolean hasPurchasedOrder(String mcc) {
        List<OrderModel> orderModels = Global.getOrderController().getOrdersFromCache();
        if (orderModels != null && !orderModels.isEmpty()) {
            for (OrderModel order : orderModels) {
                if ((OrderState.PURCHASED.getState().equals(order.getOrderState())
                        || OrderState.ACTIVATED.getState().equals(order.getOrderState())) && order.getDataPlan() != null
                        && order.getDataPlan().getMcc() != null && !order.getDataPlan().getMcc().isEmpty()) {
                    for (String createOrderMcc : order.getDataPlan().getMcc()) {
                        if (mcc.equals(createOrderMcc)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Like hasPurchasedOrder, but it ignores the MCC and also accepts refunding orders: one order
     * in any of the three states with a non-empty MCC list is enough.
     */
    public static boolean hasEffectOrder() {
        List<OrderModel> orderModels = Global.getOrderController().getOrdersFromCache();
        if (orderModels != null && !orderModels.isEmpty()) {
            for (OrderModel order : orderModels) {
                if ((OrderState.PURCHASED.getState().equals(order.getOrderState())
                        || OrderState.ACTIVATED.getState().equals(order.getOrderState())
                        || OrderState.REFUNDING.getState().equals(order.getOrderState())) &&
                        order.getDataPlan() != null && order.getDataPlan().getMcc() != null
                        && !order.getDataPlan().getMcc().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sets up the window by hand: translucent and untitled, sized to its content and centered,
        // with the background dimmed by 0.6. Outside touches do not close it.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View view = getActivity().getLayoutInflater().inflate(R.layout.no_net_purchase_popup_dialog, null);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_experience).setOnClickListener(this);
        ((TextView)view.findViewById(R.id.tv_title)).setText(R.string.no_net_purchase_title);

        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        wl.dimAmount = 0.6f;
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets Fragment's private mChildFragmentManager to null by reflection after detaching.
            // A missing or inaccessible field is only logged.
            Field mChildFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            mChildFragmentManager.setAccessible(true);
            mChildFragmentManager.set(this, null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogUtil.e(LOG_TAG, "Unexpected UI exception", e);
        }
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        // Both buttons dismiss the dialog. tv_experience then opens LocationDetailActivity with
        // the stored location as JSON under the extra info, but only when a location was stored.
        if (v.getId() == R.id.tv_experience) {
            if (location != null) {
                Intent intent = new Intent(getActivity(), LocationDetailActivity.class);
                intent.putExtra("info", RemoteUtil.toJson(location));
                getActivity().startActivity(intent);
            }
        }
    }
}
