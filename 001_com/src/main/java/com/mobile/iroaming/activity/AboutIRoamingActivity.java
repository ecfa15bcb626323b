/*
 * Shows the about screen: it sets the app name as the title, makes the back view finish the
 * activity, and turns a formatted statement into text with three tappable phrases. Each phrase
 * opens GenericQuestionActivity, passing a bundle that holds a layout id and a title for that
 * screen. onCreate sets the layout and binds the views before initStatement, which relies on the
 * bound text view.
 */
package com.mobile.iroaming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class AboutIRoamingActivity extends BaseActivity {

    @Bind(R.id.toolbar_title)
    TextView toolBarTitle;
    @Bind(R.id.tv_iroaming_statement)
    TextView tvIRoamingStatement;
    @Bind(R.id.back)
    View back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_iroming);
        // Binding has to follow setContentView so the views exist to be found; any field read
        // before this line is still null.
        ButterKnife.bind(this);
        toolBarTitle.setText(R.string.app_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initStatement();
    }

    /**
     * 初始化iroaming声明 给子标题着色
     */
    private void initStatement() {
        final String userAgreement = getString(R.string.user_agreement);
        final String mobileDataService = getString(R.string.mobile_data_service);
        final String privacyPolicy = getString(R.string.privacy_policy_tip);
        // The three phrases are substituted into the statement format, and each span below locates
        // its phrase in tips with indexOf, which finds the first occurrence. For example, if
        // userAgreement is 4 characters long and first appears at index 10, its span covers
        // indices 10 to 14.
        final String tips = getString(R.string.iroaming_statement, userAgreement, privacyPolicy, mobileDataService);

        SpannableString span = new SpannableString(tips);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The bundle travels as a single extra named bun, carrying the layout to show and
                // the title to display.
                Bundle bun = new Bundle();
                bun.putInt("layoutId", R.layout.activity_user_attention);
                bun.putString("title", getString(R.string.user_terms));

                Intent in = new Intent(AboutIRoamingActivity.this, GenericQuestionActivity.class);
                in.putExtra("bun", bun);

                startActivity(in);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Each span recolors its phrase and removes the underline that ClickableSpan draws
                // by default.
                ds.setColor(AboutIRoamingActivity.this.getResources().getColor(R.color.use_license_agree));
                ds.setUnderlineText(false);
            }
        }, tips.indexOf(userAgreement), tips.indexOf(userAgreement) + userAgreement.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);


        // The privacy span opens the privacy policy layout, and its title comes from a different
        // string than the phrase that is shown.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bun = new Bundle();
                bun.putInt("layoutId", R.layout.activity_privacy_policy);
                bun.putString("title", getString(R.string.privacy_policy));

                Intent in = new Intent(AboutIRoamingActivity.this, GenericQuestionActivity.class);
                in.putExtra("bun", bun);

                startActivity(in);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(AboutIRoamingActivity.this.getResources().getColor(R.color.use_license_agree));
                ds.setUnderlineText(false);
            }
        }, tips.indexOf(privacyPolicy), tips.indexOf(privacyPolicy) + privacyPolicy.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        // Here the title reuses the same mobile_data_service string that is shown as the tapped
        // phrase.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bun = new Bundle();
                bun.putInt("layoutId", R.layout.activity_privacy_agreement);
                bun.putString("title", getString(R.string.mobile_data_service));

                Intent in = new Intent(AboutIRoamingActivity.this, GenericQuestionActivity.class);
                in.putExtra("bun", bun);

                startActivity(in);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(AboutIRoamingActivity.this.getResources().getColor(R.color.use_license_agree));
                ds.setUnderlineText(false);
            }
        }, tips.indexOf(mobileDataService), tips.indexOf(mobileDataService) + mobileDataService.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);


        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // none of the links would respond.
        tvIRoamingStatement.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 is fully transparent, so a tapped link gets no background
        // highlight.
        tvIRoamingStatement.setHighlightColor(0);
        tvIRoamingStatement.setText(span);
    }
}
