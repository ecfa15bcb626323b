/*
 * Walks the debug toolkit from entry to use: with a test-user flag stored and the tool package
 * installed in the shadow package manager, four rapid marks followed by openDoraemon must start
 * DoraemonActivity. The test then picks the gray environment, toggles the un-net-buy switch and
 * runs a provider query for an ISO code. Finally it switches back to online and turns the switch
 * off, checking the stored values and DoraemonSettings after each step.
 */
package com.mobile.iroaming.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.util.SharedPrefUtils;
import doraemon.DoraemonHelper;
import doraemon.DoraemonSettings;

@RunWith(RobolectricTestRunner.class)
public class DoraemonActivityTest {

    /**
     * A test user with the debug tool app taps rapidly and the toolkit opens: the environment and test flags it
     * sets are stored, and its query reaches the app's own provider.
     */
    @Test
    public void storesEnvironmentAndFlagsAndQueriesTheProvider() throws Exception {
        Host.start();
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo tool = new PackageInfo();
        tool.packageName = "com.vivo.doraemon";
        tool.versionCode = 1;
        // Registers a PackageInfo under the tool's package name in the shadow package manager, so
        // lookups of that package find it.
        shadowOf(app.getPackageManager()).installPackage(tool);
        // What the order list answer stores for a test account.
        SharedPrefUtils.putBoolean(app, "sp_is_test_user_key", true);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Four calls to markIfRapid come before openDoraemon; the test relies on that count of
        // rapid taps to let the activity start.
        for (int i = 0; i < 4; i++) {
            DoraemonHelper.getInstance().markIfRapid(caller);
        }
        DoraemonHelper.getInstance().openDoraemon(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(DoraemonActivity.class.getName(), intent.getComponent().getClassName());

        DoraemonActivity activity = Robolectric.buildActivity(DoraemonActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.rb_gray).performClick();
        assertTrue(DoraemonSettings.isGrayEnv());
        assertEquals("gray", SharedPrefUtils.getString(app, "sp_app_env", ""));
        activity.findViewById(R.id.sw_un_net_buy).performClick();
        assertTrue(DoraemonSettings.isUnNetBuy());

        ((EditText) activity.findViewById(R.id.et_iso)).setText("HK");
        activity.findViewById(R.id.tv_query).performClick();
        Host.idle();
        // The query result is checked through Robolectric's captured logs: any item whose tag ends
        // with ZalraRiaInfoProvider and whose message starts with "Code: " is enough.
        boolean answered = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            answered |= item.tag.endsWith("ZalraRiaInfoProvider") && item.msg.startsWith("Code: ");
        }
        assertTrue(answered);

        activity.findViewById(R.id.rb_online).performClick();
        assertEquals("online", SharedPrefUtils.getString(app, "sp_app_env", ""));
        activity.findViewById(R.id.sw_un_net_buy).performClick();
        assertFalse(DoraemonSettings.isUnNetBuy());
    }
}
