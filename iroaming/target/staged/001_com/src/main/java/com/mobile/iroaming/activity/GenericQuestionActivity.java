package com.mobile.iroaming.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.vivo.ic.VLog;

/**
 * Shows a static page. The caller passes the extra "bun" with the page layout under "layoutId"
 * (activity_about_iroming, activity_user_attention, activity_privacy_policy,
 * activity_privacy_agreement) and the page title under "title".
 */
public class GenericQuestionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bun = getIntent().getBundleExtra("bun");
        if (bun == null || bun.getInt("layoutId") == 0) {
            VLog.i("GenericQuestionActivity", "no layout given");
            finish();
            return;
        }
        setContentView(bun.getInt("layoutId"));
        String title = bun.getString("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            // The static pages carry the old toolbar (toolbar_title, back) when they have one.
            TextView toolbarTitle = findViewById(R.id.toolbar_title);
            if (toolbarTitle != null) {
                toolbarTitle.setText(title);
            }
        }
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void releaseResources() {
    }
}
