/*
 * Shows a non-cancelable dialog with a title, a message and one or two buttons, all given as
 * string resource ids. The factories put the ids and a type flag into the arguments bundle, and
 * onCreate reads them into fields. onCreateView picks the single or double button layout by type,
 * and onViewCreated fills in the texts and wires up the buttons. A click dismisses the dialog and
 * then reports BUTTON_POSITIVE or BUTTON_NEGATIVE to the listener set through setOnClickListener.
 */
package com.mobile.iroaming.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.BaseActivity;

public class CommonDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String KEY_TITLE_ID = "title";

    private static final String KEY_CONTENT_ID = "content";

    private static final String KEY_BTN1_ID = "btn1";

    private static final String KEY_BTN2_ID = "btn2";

    private static final String KEY_DIALOG_TYPE = "type";

    private static final int DIALOG_TYPE_SINGLE_BUTTON = 1;

    private static final int DIALOG_TYPE_DOUBLE_BUTTON = 2;

    /**
     * Held only in memory, not in the arguments. A retained instance keeps it across configuration
     * changes, but an instance rebuilt from saved state starts without one, and clicks then only
     * dismiss.
     */
    private DialogInterface.OnClickListener onClickListener;

    /**
     * Resource ids read from the arguments in onCreate; btn2 stays 0 in single button dialogs.
     */
    private int title, content, btn1, type, btn2;

    private final String LOG_TAG = "CommonDialogFragment";

    /**
     * Builds a single button dialog. The three ints must be string resource ids, because
     * onViewCreated passes each of them to getString.
     */
    public static CommonDialogFragment newInstance(int title, int content, int btn1) {
        CommonDialogFragment cdf = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE_ID, title);
        args.putInt(KEY_CONTENT_ID, content);
        args.putInt(KEY_BTN1_ID, btn1);
        args.putInt(KEY_DIALOG_TYPE, DIALOG_TYPE_SINGLE_BUTTON);
        cdf.setArguments(args);
        return cdf;
    }

    public static CommonDialogFragment newInstance(int title, int content, int btn1, int btn2) {
        CommonDialogFragment cdf = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE_ID, title);
        args.putInt(KEY_CONTENT_ID, content);
        args.putInt(KEY_BTN1_ID, btn1);
        args.putInt(KEY_BTN2_ID, btn2);
        args.putInt(KEY_DIALOG_TYPE, DIALOG_TYPE_DOUBLE_BUTTON);
        cdf.setArguments(args);
        return cdf;
    }

    /**
     * Returns null without showing anything when the activity is null or destroyed. Otherwise it
     * shows the single button dialog under the tag SupportDialog, which showUpgradeDialog also
     * uses.
     */
    public static CommonDialogFragment showNotSupportDialog(BaseActivity activity, int title, int content, int btn1) {
        if (activity == null || activity.isDestroyed()) {
            return null;
        }
        CommonDialogFragment dialog = newInstance(title, content, btn1);
        FragmentManager fm = activity.getSupportFragmentManager();
        dialog.show(fm, "SupportDialog");
        return dialog;
    }

    public static CommonDialogFragment showUpgradeDialog(BaseActivity activity, int title, int content, int btn1, int btn2) {
        if (activity == null || activity.isDestroyed()) {
            return null;
        }
        CommonDialogFragment dialog = newInstance(title, content, btn1, btn2);
        FragmentManager fm = activity.getSupportFragmentManager();
        dialog.show(fm, "SupportDialog");
        return dialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setRetainInstance keeps this object and its listener across configuration changes.
        // setCancelable(false) stops back presses and outside touches from closing the dialog, so
        // only a button click dismisses it.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setRetainInstance(true);
        setCancelable(false);
        // Expects the arguments that a newInstance factory stores; a fragment created any other
        // way has none here.
        Bundle args = getArguments();
        title = args.getInt(KEY_TITLE_ID);
        content = args.getInt(KEY_CONTENT_ID);
        btn1 = args.getInt(KEY_BTN1_ID);
        type = args.getInt(KEY_DIALOG_TYPE);
        if (type == DIALOG_TYPE_DOUBLE_BUTTON) {
            btn2 = args.getInt(KEY_BTN2_ID);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Button btnSure = view.findViewById(R.id.btnSure);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvTitle.setText(getString(title));
        btnSure.setText(getString(btn1));
        tvContent.setText(getString(content));
        btnSure.setOnClickListener(this);
        if (type == DIALOG_TYPE_DOUBLE_BUTTON) {
            Button btnCancel = view.findViewById(R.id.btnCancel);
            btnCancel.setText(getString(btn2));
            btnCancel.setOnClickListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs after onCreate, so type has already been read. Type 1 inflates the single button
        // layout, and any other value inflates the double one.
        return (type == DIALOG_TYPE_SINGLE_BUTTON) ? inflater.inflate(R.layout.fragment_dialog_single_button, container, false)
                : inflater.inflate(R.layout.fragment_dialog_double_button, container, false);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so the dialog is already closing whatever the listener does.
        // Clicks on other views only dismiss.
        dismissAllowingStateLoss();
        switch (v.getId()) {
            case R.id.btnSure:
                if (onClickListener != null) {
                    onClickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                }
                break;
            case R.id.btnCancel:
                if (onClickListener != null) {
                    onClickListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
