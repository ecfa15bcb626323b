/*
 * Shows a modal licence-agreement dialog with Cancel and Agree buttons. The dialog text holds
 * three tappable links that open the user terms, the privacy policy and the mobile data service
 * notice. show() stores the caller's callback in a static field and adds the fragment without a
 * container, so only its dialog window appears. onCreateDialog builds the window, and onClick
 * dismisses it before passing the user's choice to that stored callback.
 */
package com.mobile.iroaming.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.BaseActivity;
import com.mobile.iroaming.activity.GenericQuestionActivity;
import com.torleren.masterbase.lite.util.LogUtil;

import java.lang.reflect.Field;

public class UseLicenseDialog extends DialogFragment implements View.OnClickListener {
    private static final String LOG_TAG = "UseLicenseDialog";
    /**
     * Static, so it is shared by every instance: the latest show() call replaces it, and it stays
     * referenced after the dialog is dismissed.
     */
    private static OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(boolean agreed);
    }

    /**
     * The title goes into the fragment arguments under "title"; the framework keeps arguments when
     * it recreates the fragment.
     */
    public static UseLicenseDialog newInstance(String title) {
        UseLicenseDialog frag = new UseLicenseDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Returns null without touching the listener when the activity is already destroyed. If the
     * commit throws, the error is logged and the fragment is still returned, with the listener
     * already replaced.
     */
    public static UseLicenseDialog show(BaseActivity activity, String title, OnClickListener onClickListener) {
        UseLicenseDialog newFragment = null;
        if (activity.isDestroyed()) return newFragment;
        UseLicenseDialog.onClickListener = onClickListener;
        newFragment = newInstance(title);
        try {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // Adds the fragment by tag, with no container view; a DialogFragment shows its content
            // in its own dialog window.
            ft.add(newFragment, LOG_TAG);
            // Allowing state loss lets the dialog appear even after the activity has saved its
            // state.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
        }
        return newFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The translucent, no-title theme leaves the inflated layout to draw the whole visible
        // dialog.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View view = getActivity().getLayoutInflater().inflate(R.layout.use_license_dialog, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_agree).setOnClickListener(this);
        TextView tvOtherContent = view.findViewById(R.id.tv_other_content);
        String noticeOtherContent = getString(R.string.notice_other_content);
        String userAgreement = getString(R.string.user_agreement);
        String privacyPolicy = getString(R.string.privacy_policy_tip);
        String mobileDataService = getString(R.string.mobile_data_service);
        // The four strings fill the placeholders of other_statement. The three link texts are then
        // looked up in the result so they can be made clickable.
        String tips = getString(R.string.other_statement, noticeOtherContent, userAgreement, privacyPolicy, mobileDataService);
        SpannableString spannableString = new SpannableString(tips);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens GenericQuestionActivity with a bundle under "bun" that holds the
                // user-attention layout id and the user-terms title.
                Bundle bun = new Bundle();
                bun.putInt("layoutId", R.layout.activity_user_attention);
                bun.putString("title", getString(R.string.user_terms));
                Intent in = new Intent(getActivity().getApplicationContext(), GenericQuestionActivity.class);
                in.putExtra("bun", bun);
                startActivity(in);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the use_license_agree colour with no underline.
                ds.setColor(getContext().getResources().getColor(R.color.use_license_agree));
                ds.setUnderlineText(false);
            }
        }, tips.indexOf(userAgreement), tips.indexOf(userAgreement) + userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Same pattern as the first link, but with the privacy-policy layout and title.
                Bundle bun = new Bundle();
                bun.putInt("layoutId", R.layout.activity_privacy_policy);
                bun.putString("title", getString(R.string.privacy_policy));
                Intent in = new Intent(getActivity().getApplicationContext(), GenericQuestionActivity.class);
                in.putExtra("bun", bun);
                startActivity(in);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.use_license_agree));
                ds.setUnderlineText(false);
            }
        }, tips.indexOf(privacyPolicy), tips.indexOf(privacyPolicy) + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Same pattern, but with the privacy-agreement layout and the mobile data service
                // title.
                Bundle bun = new Bundle();
                bun.putInt("layoutId", R.layout.activity_privacy_agreement);
                bun.putString("title", getString(R.string.mobile_data_service));
                Intent in = new Intent(getActivity().getApplicationContext(), GenericQuestionActivity.class);
                in.putExtra("bun", bun);
                startActivity(in);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.use_license_agree));
                ds.setUnderlineText(false);
            }
        }, tips.indexOf(mobileDataService), tips.indexOf(mobileDataService) + mobileDataService.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        tvOtherContent.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight colour of 0 is fully transparent, so a tapped link shows no press highlight.
        tvOtherContent.setHighlightColor(0);
        tvOtherContent.setText(spannableString);
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is sized to its content, centred, and dims what is behind it to 60 percent.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.6f;
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes every Back key event, so the dialog closes only through one of its two
                // buttons.
                return keyCode == KeyEvent.KEYCODE_BACK ? true : false;
            }
        });
        return dialog;
    }

    /**
     * Clears the child fragment manager through reflection after detaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Looks up mChildFragmentManager by name on androidx Fragment. If that field does not
            // exist or cannot be set, the exception is logged and detach still completes.
            Field childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManagerField.setAccessible(true);
            childFragmentManagerField.set(this, null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogUtil.e(LOG_TAG, "Unexpected UI exception", e);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying; a dialog restored after the process was killed has no
        // listener until show() sets one, and then only dismisses.
        dismissAllowingStateLoss();
        if (onClickListener == null) return;
        // Only the two button views are wired to this listener; Cancel reports false and Agree
        // reports true.
        if (v.getId() == R.id.tv_cancel) {
            onClickListener.onClick(false);
        } else if (v.getId() == R.id.tv_agree) {
            onClickListener.onClick(true);
        }
    }
}
