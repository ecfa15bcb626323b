/*
 * Shows a centered, dimmed dialog with one button, added either through an activity's fragment
 * manager or through a fragment's child fragment manager. Pressing the button dismisses it. When
 * the pilot check on the FendeVex controller passes, it then hands off to
 * NoNetPurchaseDialog.showRecommendBuyDialog, which may go on to show a purchase suggestion.
 */
package com.mobile.iroaming.fragment;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.BaseActivity;
import com.torleren.masterbase.lite.util.LogUtil;

import java.lang.reflect.Field;

public class StartRoamingDialog extends DialogFragment implements View.OnClickListener {

    private static final String LOG_TAG = "StartRoamingDialog";

    public static StartRoamingDialog newInstance(String title) {
        StartRoamingDialog frag = new StartRoamingDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Returns null for a destroyed activity. A failed commit is logged, and the fragment is
     * returned anyway.
     */
    public static StartRoamingDialog show(BaseActivity activity, String title) {
        if (activity.isDestroyed()) {
            return null;
        }

        StartRoamingDialog newFragment = StartRoamingDialog.newInstance(title);
        try {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(newFragment, LOG_TAG);
            ft.commitAllowingStateLoss();
        } catch (Exception e){
            Log.e(LOG_TAG, Log.getStackTraceString(e));
        }

        return newFragment;
    }

    /**
     * Returns null when the fragment is not added, because getChildFragmentManager needs an
     * attached fragment. The dialog goes in under the tag progressDialog, not LOG_TAG.
     */
    public static StartRoamingDialog show(Fragment fragment, String title) {
        if (fragment.isAdded()) {
            StartRoamingDialog newDialog = newInstance(title);

            try {
                FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
                ft.add(newDialog, "progressDialog");
                ft.commitAllowingStateLoss();
            } catch (Exception e){
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            }

            return newDialog;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.open_roming_lookup_button) {
            dismissAllowingStateLoss();
            // getActivity is read after dismissAllowingStateLoss, which only schedules the
            // removal. The activity must be a BaseActivity for the cast inside
            // NoNetPurchaseDialog.
            if (Global.getFendeVexController().isVcosSupportedPilot()) {
                NoNetPurchaseDialog.showRecommendBuyDialog(getActivity());
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the same window setup as NoNetPurchaseDialog: translucent theme, sized to its
        // content, centered, background dimmed by 0.6, and outside touches ignored.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View view = getActivity().getLayoutInflater().inflate(R.layout.start_romming_popup_dialog, null);

        view.findViewById(R.id.open_roming_lookup_button).setOnClickListener(this);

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
            // Sets Fragment's private mChildFragmentManager to null by reflection after detach.
            // Lookup or access failures are logged and then ignored.
            Field mChildFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            mChildFragmentManager.setAccessible(true);
            mChildFragmentManager.set(this, null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogUtil.e(LOG_TAG, "Unexpected UI exception", e);
        }
    }
}
