/*
 * Shows a first-run guide screen whose enter button leads, through a check of the "mGdprPre" flag,
 * to the main screen. Each click runs checkGdprAndEnter, which reads that flag from the
 * "roaming_gdpr_pre" preferences. While the flag is true, mGdprDialog is shown around the text
 * from buildGuideMessage, whose agreement titles are clickable; accepting clears the flag and
 * calls completeGuide. Once the flag is false, later clicks skip the dialog and go straight to
 * completeGuide, which clears the first-run flags, launches the main screen and finishes. Both
 * dialogs are built lazily, kept in fields, reused and dismissed in onDestroy.
 */
package com.mobile.iroaming.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.IroamingButton;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.vivo.ic.VLog;

import app.util.AppHelper;
import app.util.DialogButtonColor;
import app.util.PrivacyReportUtils;

public class GuaidActivity extends BaseActivity {
    /**
     * Both are set only in completeGuide and used only there.
     */
    private SharedPreferences dataPrefs;
    private SharedPreferences.Editor dataEditor;
    @Bind(R.id.cl_guide)
    ConstraintLayout mRoot;
    @Bind(R.id.btn_enter_home_page)
    IroamingButton mBtnEnterHomePage;

    private SharedPreferences mGdprPreferences;
    /**
     * Holds the last value read by checkGdprAndEnter; true means the dialog is still required.
     */
    private boolean mGdprPre;

    @Bind(R.id.ll_guide_content)
    LinearLayout mLlGuideContent;

    /**
     * Each is built on first need and then reused; they stay null until then, so onDestroy checks
     * for null before dismissing.
     */
    private f_2 mGdprDialog;
    private f_2 mPermissionDialog;
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Lets the layout extend under the system bars and makes the status bar transparent, so
        // the guide's background shows behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Must run before the listener below, since mBtnEnterHomePage is null until the generated
        // ViewBinder assigns it.
        ButterKnife.bind(this);
        mBtnEnterHomePage.setOnClickListener(this::onEnterHomeClick);
    }

    /**
     * Each agreement title is located in the text with indexOf and gets a ClickableSpan over
     * exactly its characters. For example, a title of length 8 found at index 20 covers 20 to 28,
     * with the end exclusive.
     */
    private SpannableString buildGuideMessage() {
        String content;
        // From Android 10 (Q) on, a different text is used, and the permission-instructions link
        // further down is added only below Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            content = getString(R.string.guaid_tips_above_q);
        } else {
            content = getString(R.string.guaid_tips);
        }

        String title = getString(R.string.user_protocol_title);
        int titlePosition = content.indexOf(title);
        int titleEndPosition = titlePosition + title.length();

        String title2 = getString(R.string.data_service_and_privacy_title);
        int titlePosition2 = content.indexOf(title2);
        int titleEndPosition2 = titlePosition2 + title2.length();

        SpannableString span = new SpannableString(content);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(GuaidActivity.this, CommonWebViewActivity.class);
                // Opens CommonWebViewActivity with the agreement address under "uri" and
                // "non_title" set to 1, starting it with FLAG_ACTIVITY_NEW_TASK; the second span
                // does the same with its own address.
                intent.putExtra("uri", "https://agreement.example/user-protocol");
                intent.putExtra("non_title", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.tab_color, null));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(GuaidActivity.this, CommonWebViewActivity.class);
                intent.putExtra("uri", "https://agreement.example/data-privacy");
                intent.putExtra("non_title", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.tab_color, null));
                ds.setUnderlineText(false);
            }
        };

        // If a title is missing from the text, indexOf returns -1 and setSpan throws; the catch
        // logs it and the text is returned with only the spans set before that point.
        try {
            span.setSpan(clickableSpan, titlePosition, titleEndPosition, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(clickableSpan2, titlePosition2, titleEndPosition2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Below Q, a third span opens the permission dialog in place instead of another page.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String title3 = getString(R.string.iroaming_permission_use_instructions);
                int titlePosition3 = content.indexOf(title3);
                int titleEndPosition3 = titlePosition3 + title3.length();
                ClickableSpan clickableSpan3 = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        showPermissionDialog();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.tab_color, null));
                        ds.setUnderlineText(false);
                    }
                };
                span.setSpan(clickableSpan3, titlePosition3, titleEndPosition3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            VLog.e("GuaidActivity", "generateMessageText: error ", e);
        }
        return span;
    }

    /**
     * Order matters here. The first-run flag is cleared, then authorized-only initialisation runs,
     * then the main screen is launched, and only then is this screen finished. The flag is stored
     * in "dataStore", separate from the consent flag, and in "guideActivity", where
     * ToastUtils.isFirstStart reads it for version codes below 150. apply() writes it asynchronously.
     */
    private void completeGuide() {
        dataPrefs = getSharedPreferences("dataStore", MODE_PRIVATE);
        dataEditor = dataPrefs.edit();
        dataEditor.putBoolean("firstTime", false);
        dataEditor.apply();
        getSharedPreferences("guideActivity", MODE_PRIVATE).edit().putBoolean("firstStart", false).apply();
        AppHelper.getInstance().initAfterAuthorized(getApplication());
        MainActivity.launch(GuaidActivity.this, 0);
        // Guards against finishing a second time if the screen is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Target of the enter button's method reference; every click reads the flag again.
     */
    private void onEnterHomeClick(View view) {
        checkGdprAndEnter();
    }

    /**
     * Builds the dialog once with outside touches not cancelling it. It then shows the dialog only
     * if it isn't already visible and the activity is neither finishing nor destroyed, so repeated
     * clicks don't stack dialogs.
     */
    private void showGdprDialog() {
        if (mGdprDialog == null) {
            View messageView = getLayoutInflater().inflate(R.layout.dialog_message, null, false);
            TextView messageText = messageView.findViewById(R.id.guaid_tips_tv);
            // LinkMovementMethod is what lets the ClickableSpans receive taps, and the transparent
            // highlight hides the pressed-link highlight.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
            messageText.setText(buildGuideMessage());
            messageText.setHighlightColor(Color.TRANSPARENT);
            mGdprDialog = new g_2(GuaidActivity.this, -2)
                    .E(messageView)
                    .z(R.string.guaid_goon, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mGdprDialog.dismiss();
                            // mGdprPreferences is always assigned in checkGdprAndEnter before this
                            // dialog can be shown.
                            SharedPreferences.Editor edit = mGdprPreferences.edit();
                            // The flag is stored before completeGuide, so any later check skips
                            // this dialog.
                            edit.putBoolean("mGdprPre", false);
                            edit.apply();
                            completeGuide();
                            PrivacyReportUtils.requestMceConfig();
                        }
                    })
                    .u(R.string.guaid_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining leaves the flag true and closes the guide, so the dialog
                            // appears again the next time the enter button is clicked.
                            mGdprDialog.dismiss();
                            finish();
                        }
                    })
                    .c();
            mGdprDialog.setCanceledOnTouchOutside(false);
        }
        if (!mGdprDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            mGdprDialog.show();
            // The positive button's colour is applied after each show.
            DialogButtonColor.setPositiveButtonColor(mGdprDialog, getColor(R.color.common_blue));
        }
    }

    /**
     * Reached only from the link added below Q in the guide message. The dialog is built once and
     * reused, and its positive button is set to common_blue each time it is shown.
     */
    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new g_2(GuaidActivity.this, -2)
                    .C(R.string.iroaming_permission_use_instructions)
                    .z(R.string.guaid_known_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.dismiss();
                        }
                    })
                    .S(R.string.iroaming_phone_permission_desc_text)
                    .s(true)
                    .c();
        }
        if (mPermissionDialog != null && !mPermissionDialog.isShowing()) {
            mPermissionDialog.show();
            mPermissionDialog.g(DialogInterface.BUTTON_POSITIVE).setFollowColor(false);
            mPermissionDialog.g(DialogInterface.BUTTON_POSITIVE).setTextColor(getColor(R.color.common_blue));
            mPermissionDialog.g(DialogInterface.BUTTON_POSITIVE).setStrokeColor(getColor(R.color.common_blue));
        }
    }

    public void checkGdprAndEnter() {
        // The flag defaults to true when the key was never written, so on a first run the dialog
        // is always shown.
        mGdprPreferences = getSharedPreferences("roaming_gdpr_pre", MODE_PRIVATE);
        mGdprPre = mGdprPreferences.getBoolean("mGdprPre", true);
        if (mGdprPre) {
            showGdprDialog();
        } else {
            completeGuide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the consent dialog and the permission dialog are dismissed here.
        if (mGdprDialog != null && mGdprDialog.isShowing()) {
            mGdprDialog.dismiss();
        }
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }
    }

    /**
     * Left empty; the dialogs are dismissed in onDestroy instead.
     */
    @Override
    public void releaseResources() {

    }
}
