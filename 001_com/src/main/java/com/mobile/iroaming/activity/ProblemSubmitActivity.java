/*
 * Implements a feedback form. The user types a problem plus an optional phone number, QQ number
 * and email, then sends them with the toolbar's right button. A TextWatcher grays or darkens that
 * button as the problem text empties or fills. submitProblems sends the form through a
 * RequestServerTask and finishes with RESULT_OK on success. Tapping qqEdit copies its number to
 * the clipboard.
 */
package com.mobile.iroaming.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.R;
import com.mobile.iroaming.util.RequestServerTask;
import com.mobile.iroaming.util.Utils;
import com.torleren.masterbase.remote.model.BaseResponse;

public class ProblemSubmitActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar_title)
    TextView toolbar_title;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.right_btn)
    Button rightBtn;
    @Bind(R.id.problem_text)
    EditText problemText;              //输入问题文字
    @Bind(R.id.problem_phone)
    EditText problemPhone;             //输入电话
    @Bind(R.id.problem_qq)
    EditText problemQq;                //输入QQ
    @Bind(R.id.problemEmail)
    EditText problem_email;            //输入Email
    @Bind(R.id.qq_edit)
    TextView qqEdit;                   //一键复制QQ号码
    /**
     * This may be missing from the layout, so the binder uses an optional lookup; this class never
     * reads it.
     */
    @Nullable
    @Bind(R.id.problem_layout)
    View problemLayout;
    @Nullable
    @Bind(R.id.qq_layout)
    View qqLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_submit);
        ButterKnife.bind(this);

        toolbar_title.setText(getString(R.string.feedback));
        back.setOnClickListener(this);

        // The right button is turned into a transparent text button, gray at first because the
        // problem text starts empty.
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(getString(R.string.submit));
        rightBtn.setOnClickListener(this);
        qqEdit.setOnClickListener(this);
        rightBtn.setBackgroundResource(android.R.color.transparent);
        rightBtn.setTextColor(getResources().getColor(R.color.gray_30));

        problemText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the color changes and the button stays clickable. The check uses untrimmed
                // text while submitProblems trims, so text of only spaces turns the button black
                // but sends nothing.
                if ("".equals(problemText.getText().toString())) {
                    rightBtn.setTextColor(getResources().getColor(R.color.gray_30));
                } else {
                    rightBtn.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 提交问题
     */
    private void submitProblems() {
        final String problemTextStr = problemText.getText().toString();
        // Blank problem text ends the submit silently, with no toast and no request.
        if (problemTextStr == null || "".equals(problemTextStr.trim())) {
            return;
        }
        // Each optional field is sent as "" when blank, and otherwise sent untrimmed: a phone of "
        // " becomes "", while " 123 " is sent as " 123 ".
        String problemPhoneStr = problemPhone.getText().toString();
        if (problemPhoneStr == null || "".equals(problemPhoneStr.trim())) {
            problemPhoneStr = "";
        }
        String problemQqStr = problemQq.getText().toString();
        if (problemQqStr == null || "".equals(problemQqStr.trim())) {
            problemQqStr = "";
        }
        String problemEmailStr = problem_email.getText().toString();
        if (problemEmailStr == null || "".equals(problemEmailStr.trim())) {
            problemEmailStr = "";
        }
        // These final copies exist so the anonymous task below can capture values that were
        // reassigned above.
        final String finalQq = problemQqStr;
        final String finalEmail = problemEmailStr;
        final String finalPhone = problemPhoneStr;
        new RequestServerTask<BaseResponse>(BaseResponse.class, this,
                getString(R.string.feedback)) {

            @Override
            protected BaseResponse requestServer() {
                return Global.getCustomerServiceController().feedback(problemTextStr,
                        finalQq, finalEmail, finalPhone);
            }

            @Override
            protected void onSuccess(BaseResponse result) {
                // RESULT_OK tells a caller that started this screen for a result that the feedback
                // was accepted.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected boolean onFailure(BaseResponse result) {
                return super.onFailure(result);
            }
        }.setNoNetworkToast(true).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qq_edit:
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Parentheses are stripped before copying, so "(12345)" is copied as "12345". The
                // clip is given a null label.
                String qqStr = qqEdit.getText().toString().replace("(", "").replace(")", "");
                cmb.setPrimaryClip(ClipData.newPlainText(null, qqStr));
                Utils.showToast(getString(R.string.copy_success));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:       //提交问题
                submitProblems();
                break;
        }
    }
}
