/*
 * Runs the app start in paused looper mode on a phone with the soft-SIM service package removed.
 * It checks that the bundled apk at UpdateVersionService.apkPath parses as that package with a
 * positive version code. It then reads the latest dialog and checks its positive button label,
 * drains the activity and service starts already requested, and clicks the button. The service
 * intent that follows is built and started, and the test polls for an installer view intent with
 * the package-archive type, the upgradecos authority and read permission.
 */
package com.mobile.iroaming.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.torviria.widget.dialog.f_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateVersionServiceTest {

    /**
     * The start copies the bundled soft-SIM service apk (002_io's, which the build puts among the app's assets) and,
     * on a phone with no service app installed, offers the update; "Update" starts this service (type 4), which hands the copy
     * to the installer.
     */
    @Test
    public void startOffersTheBundledServiceApkAndUpdateInstallsIt() throws Exception {
        Host.start();
        Host.agreed();
        Application app = RuntimeEnvironment.getApplication();
        // a phone without the soft-SIM service app
        shadowOf(app.getPackageManager()).deletePackage("com.mobile.cos.iroaming");
        Host.launch();
        // Parsed after launch, since the start makes the copy at apkPath.
        PackageInfo bundled = app.getPackageManager().getPackageArchiveInfo(UpdateVersionService.apkPath, 0);
        assertNotNull(bundled);
        assertEquals("com.mobile.cos.iroaming", bundled.packageName);
        assertTrue(bundled.versionCode > 0);

        f_2 dialog = (f_2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.updatecos_positive_button), dialog.g(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Pops queued starts until both queues are empty, so the next started service read after
        // the click is the one the click made.
        while (shadowOf(app).getNextStartedActivity() != null || shadowOf(app).getNextStartedService() != null) {
            // what the start itself opened
        }
        dialog.g(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateVersionService.class.getName(), update.getComponent().getClassName());
        Robolectric.buildService(UpdateVersionService.class, update).create().startCommand(0, 1);

        Intent started = null;
        // Polls up to 50 times at 100 ms, about 5 s, since the installer activity may be started
        // after startCommand returns.
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertEquals("com.mobile.iroaming.upgradecos", started.getData().getAuthority());
        // Masking the flags checks the read grant alone, so other flags on the intent do not
        // matter.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
