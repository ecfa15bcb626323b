/*
 * Shows a screen whose title and body text come from the query parameters of a URI string passed
 * in the intent's "app_uri" extra. onCreate sets the layout and binds the view fields before
 * reading the URI, because the fields are only set after binding.
 */
package com.mobile.iroaming.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.vivo.ic.VLog;

import app.util.AccessibilityUtils;
import app.util.StringUtils;

public class CommonTextViewActivity extends BaseActivity {

    @Bind(R.id.tv_common_content)
    TextView tvContent;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.right_btn)
    ImageView rightBtn;
    @Bind(R.id.view_header_line)
    View viewHeaderLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_textview);
        ButterKnife.bind(this);

        initContentFromUri();
    }


    private void initContentFromUri() {
        String appUriString = getIntent().getStringExtra("app_uri");
        // When the extra is null or empty, the method logs and returns. The layout's own text is
        // left in place and the back button gets no click listener.
        if (TextUtils.isEmpty(appUriString)) {
            VLog.i("CommonTextViewActivity", "uri is empty");
            return;
        }
        Uri appUri = Uri.parse(appUriString);
        String title = appUri.getQueryParameter("title");
        String content = appUri.getQueryParameter("content");
        if (!TextUtils.isEmpty(title)) {
            toolbarTitle.setText(StringUtils.addUnderline(title));
        }
        // The title view is marked as a heading even when no title was set.
        AccessibilityUtils.setAccessibilityHeading(toolbarTitle);
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void releaseResources() {

    }
}
