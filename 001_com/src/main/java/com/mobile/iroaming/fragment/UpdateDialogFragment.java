/*
 * Offers an app update described by an UpdateVersionResponse, which is passed as a Parcelable in
 * the arguments. onCreate restores the response, and onViewCreated shows a title with the version
 * and the download size in MB, plus the description, which scrolls. The confirm button starts
 * UpdateVersionService with update type 1 and the response, then dismisses; the ignore button only
 * dismisses. The show helpers add the dialog to an activity or to a fragment's child fragment
 * manager under the caller's tag.
 */
package com.mobile.iroaming.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.BaseActivity;
import com.mobile.iroaming.model.UpdateVersionResponse;
import com.mobile.iroaming.service.UpdateVersionService;
import com.torleren.masterbase.lite.util.LogUtil;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

public class UpdateDialogFragment extends DialogFragment {

    private static final String LOG_TAG = "UpdateDialogFragment";

    private final static String TAG = "UpdateDialogFragment";

    private static final String KEY_UPDATE_INFO = "key_update_info";

    /**
     * Stays null when the fragment has no arguments, yet onViewCreated reads it without a check,
     * so the fragment must be built through newInstance.
     */
    private UpdateVersionResponse response = null;

    public static UpdateDialogFragment newInstance(UpdateVersionResponse response) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_UPDATE_INFO, response);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null for a destroyed activity. A commit failure is logged, and the fragment is still
     * returned.
     */
    public static UpdateDialogFragment show(BaseActivity activity, UpdateVersionResponse response, String tag) {
        if (activity.isDestroyed()) {
            return null;
        }

        UpdateDialogFragment newFragment = UpdateDialogFragment.newInstance(response);
        try {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(newFragment, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e){
            Log.e(LOG_TAG, Log.getStackTraceString(e));
        }
        return newFragment;
    }

    /**
     * Needs an added fragment because it uses the child fragment manager; otherwise it returns
     * null without showing anything.
     */
    public static UpdateDialogFragment show(Fragment fragment, UpdateVersionResponse response, String tag) {
        if (fragment.isAdded()) {
            UpdateDialogFragment newDialog = newInstance(response);

            try {
                FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
                ft.add(newDialog, tag);
                ft.commitAllowingStateLoss();
            } catch (Exception e){
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            }

            return newDialog;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
        // A back press may cancel the dialog, while onCreateDialog still blocks outside touches.
        setCancelable(true);
        Bundle args = getArguments();
        if (args != null) {
            response = args.getParcelable(KEY_UPDATE_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_dialog, container, false);
    }

    private Button btnSure, btnIgnore;

    private TextView tvTitle, tvMessage;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, so the view fields are set before the code below uses them.
        init(view);

        // size is in bytes; shown in MB
        double result = (Integer.valueOf(response.size)) / 1000.0 / 1000.0;

        // Prints at least one integer digit and exactly two decimals, so 0.5 becomes 0.50.
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");

        // update_info_title receives the version and the formatted size as its two format
        // arguments.
        String title = getResources().getString(R.string.update_info_title, response.version, String.valueOf(decimalFormat.format(result)));
        tvTitle.setText(title);
        tvMessage.setText(response.description);
        // Lets a long description scroll inside its text view.
        tvMessage.setMovementMethod(new ScrollingMovementMethod());
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built with getActivity, so the fragment must still be attached
                // here; the service itself is started through Global.gContext.
                Intent intent = new Intent(getActivity(), UpdateVersionService.class);
                intent.putExtra("update_type", 1);
                // The cast selects the Parcelable overload of putExtra, so the whole response
                // object travels to UpdateVersionService.
                intent.putExtra("update_response", (Parcelable) response);
                Global.gContext.startService(intent);
                dismiss();
            }
        });
        btnIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    private void init(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        btnSure = view.findViewById(R.id.btnSure);
        btnIgnore = view.findViewById(R.id.btnIgnore);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets Fragment's private mChildFragmentManager to null by reflection after detach;
            // reflection failures are only logged.
            Field mChildFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            mChildFragmentManager.setAccessible(true);
            mChildFragmentManager.set(this, null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogUtil.e(LOG_TAG, "Unexpected UI exception", e);
        }
    }

}
