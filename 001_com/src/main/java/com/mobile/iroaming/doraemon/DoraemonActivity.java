/*
 * Debug screen that loads saved flags from DoraemonSettings, DoraemonHelper and SlotUtil into
 * radio buttons, switches and text fields, and writes each user change straight back through
 * listeners. Every clickable text view sends its click to the single onClick handler, which picks
 * the action by comparing the clicked view against the stored fields. The query button builds a
 * content URI from the country and order fields, then hands a provider query to AppExecutors. That
 * query logs the first returned row. initViews must run in onCreate before any click, because
 * onClick reads the fields it fills.
 */
package com.mobile.iroaming.doraemon;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import doraemon.DoraemonSettings;
import doraemon.DoraemonHelper;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;

import app.util.SlotUtil;
import app.util.ToastUtils;
import app.util.AppExecutors;

import vivo.util.VLog;

/**
 * 哆啦工具包
 */
public class DoraemonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each view field is set once by an init method that initViews calls. onClick compares against
     * the app-button and query fields, so those fields must be filled before the first click.
     */
    private RadioGroup envRadioGroup;
    private RadioButton testRadio;
    private RadioButton grayRadio;
    private RadioButton onlineRadio;
    private Switch unNetBuySwitch;
    private Switch exportVersionSwitch;
    private Switch testMccSwitch;
    private EditText testImsiEdit;
    private Switch testNetTypeSwitch;

    private TextView appInfoView;
    private TextView appManagerView;
    private TextView scanView;
    private TextView developerOptionView;
    private TextView clearDataView;
    private TextView moreView;
    ImageView backButton;
    TextView toolbarTitle;
    private EditText isoEdit;
    private EditText orderIdEdit;
    private TextView queryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DoraemonHelper.getInstance().isDoraemonInstalled()) {
            finish();
        }
        setContentView(R.layout.activity_doraemon);
        initViews();
    }

    private void initEnvRadio() {
        testRadio = findViewById(R.id.rb_test);
        grayRadio = findViewById(R.id.rb_gray);
        onlineRadio = findViewById(R.id.rb_online);

        // The saved state is applied before the listener is attached below. Restoring the checks
        // therefore does not call setAppEnv again.
        testRadio.setChecked(DoraemonSettings.isTestEnv());
        grayRadio.setChecked(DoraemonSettings.isGrayEnv());
        onlineRadio.setChecked(DoraemonSettings.isOnlineEnv());

        envRadioGroup = findViewById(R.id.rg_env);
        envRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Any id other than the test and gray buttons falls through to "online". For
                // example, checking rb_online stores "online".
                if (id == R.id.rb_test) {
                    DoraemonSettings.setAppEnv("test");
                } else if (id == R.id.rb_gray) {
                    DoraemonSettings.setAppEnv("gray");
                } else {
                    DoraemonSettings.setAppEnv("online");
                }
            }
        });
    }

    private void initAppButtons() {
        appInfoView = findViewById(R.id.tv_app_info);
        appInfoView.setOnClickListener(this);

        appManagerView = findViewById(R.id.tv_app_manager);
        appManagerView.setOnClickListener(this);

        scanView = findViewById(R.id.tv_scan);
        scanView.setOnClickListener(this);

        developerOptionView = findViewById(R.id.tv_developer_option);
        developerOptionView.setOnClickListener(this);

        clearDataView = findViewById(R.id.tv_clear_data);
        clearDataView.setOnClickListener(this);

        moreView = findViewById(R.id.tv_more);
        moreView.setOnClickListener(this);
    }

    private void initNetTypeSwitch() {
        testNetTypeSwitch = findViewById(R.id.sw_test_net_type);
        // The state is read before the listener is attached, so only changes made by the user
        // reach setEnabled.
        testNetTypeSwitch.setChecked(DoraemonHelper.getInstance().isEnabled());
        testNetTypeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DoraemonHelper.getInstance().setEnabled(isChecked);
            }
        });

    }

    private void initQueryViews() {
        isoEdit = findViewById(R.id.et_iso);
        orderIdEdit = findViewById(R.id.et_order_id);
        queryView = findViewById(R.id.tv_query);
        queryView.setOnClickListener(this);
    }

    private void initToolbar() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("哆啦工具包");
    }

    private void initTestSwitches() {
        unNetBuySwitch = findViewById(R.id.sw_un_net_buy);
        // Each of the three switches follows the same order: it shows the saved value first and
        // then attaches its listener. This keeps the initial setChecked calls from writing the
        // value back.
        unNetBuySwitch.setChecked(DoraemonSettings.isUnNetBuy());
        unNetBuySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DoraemonSettings.setUnNetBuy(isChecked);
            }
        });

        exportVersionSwitch = findViewById(R.id.sw_export_version);
        exportVersionSwitch.setChecked(DoraemonSettings.isExportVersion());
        exportVersionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DoraemonSettings.setExportVersion(isChecked);
            }
        });

        testMccSwitch = findViewById(R.id.sw_test_mcc);
        testMccSwitch.setChecked(DoraemonSettings.isTestMcc());
        testMccSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DoraemonSettings.setTestMcc(isChecked);
            }
        });

        testImsiEdit = findViewById(R.id.et_test_imsi);
        // The text is set before the watcher is added, so loading the current value does not write
        // it back. After that, every edit replaces the static SlotUtil.testImsi at once. Clearing
        // the field also counts and stores an empty string.
        testImsiEdit.setText(SlotUtil.testImsi);
        testImsiEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SlotUtil.testImsi = s.toString();
            }
        });
    }

    /**
     * Each init method looks up its own views by id and wires its own listeners. Together they
     * must finish before the user can click anything.
     */
    private void initViews() {
        initToolbar();
        initAppButtons();
        initEnvRadio();
        initTestSwitches();
        initQueryViews();
        initNetTypeSwitch();
    }

    /**
     * onClick calls this from a task handed to AppExecutors, not directly from the click handler.
     */
    private void runCardQuery(Uri uri) {
        queryCardInfo(uri);
    }

    private void queryCardInfo(Uri uri) {
        // The query passes no projection, selection or sort order. The provider receives the full
        // URI, including its query parameters, and chooses which columns to return.
        Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                // Only the first row is read. An empty cursor leads to nothing being logged.
                if (cursor.moveToFirst()) {
                    int codeIndex = cursor.getColumnIndex("code");
                    int dataIndex = cursor.getColumnIndex("data");
                    int messageIndex = cursor.getColumnIndex("msg");

                    // getColumnIndex returns -1 for a missing column name. If any of the three
                    // columns is missing, the row is skipped without a log entry.
                    if (codeIndex != -1 && dataIndex != -1 && messageIndex != -1) {
                        int code = cursor.getInt(codeIndex);
                        String data = cursor.getString(dataIndex);
                        String message = cursor.getString(messageIndex);

                        // The result is only written to the log and never shown on screen.
                        VLog.i("ZalraRiaInfoProvider", "Code: " + code + ", Data: " + data + ", Message: " + message);
                    }
                }
            } catch (Exception e) {
                // Any failure while reading is logged without the exception's details. The finally
                // block still closes the cursor.
                VLog.e("ZalraRiaInfoProvider", "query error");
            } finally {
                cursor.close();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both scan and more try to launch the tool. Scan shows a hint toast when the launch
        // succeeds and an install prompt when it fails. More only shows a prompt when the launch
        // fails.
        if (scanView.equals(v)) {
            if (DoraemonSettings.launchDoraemon(this)) {
                ToastUtils.showToastText("请使用钱包哆啦A梦-Dp调试");
            } else {
                ToastUtils.showToastText("请先安装钱包哆啦A梦");
            }
        } else if (appManagerView.equals(v)) {
            DoraemonSettings.openAppSettings(this);
        } else if (appInfoView.equals(v)) {
            DoraemonSettings.markRelease();
        } else if (developerOptionView.equals(v)) {
            DoraemonSettings.openDevSettings(this);
        } else if (clearDataView.equals(v)) {
            DoraemonSettings.clearAppData();
        } else if (moreView.equals(v)) {
            if (!DoraemonSettings.launchDoraemon(this)) {
                ToastUtils.showToastText("更多功能请先安装钱包哆啦A梦");
            }
        } else if (queryView.equals(v)) {
            Uri.Builder builder = Uri.parse("content://" + "com.mobile.iroaming.zalraria").buildUpon()
                    .appendQueryParameter("countryCode", isoEdit.getText().toString());
            if (!TextUtils.isEmpty(orderIdEdit.getText().toString())) {
                builder.appendQueryParameter("orderId", orderIdEdit.getText().toString());
            }
            Uri uri =  builder.build();
            // The URI is built before the task is created, so the lambda captures a fixed value.
            // Later edits to the fields do not change a query that is already queued.
            AppExecutors.execute(() -> {
                DoraemonActivity.this.runCardQuery(uri);
            });
        }
    }

    /**
     * Nothing to free here: the only resource this screen opens is the query cursor, and
     * queryCardInfo closes it.
     */
    @Override
    public void releaseResources() {

    }
}
