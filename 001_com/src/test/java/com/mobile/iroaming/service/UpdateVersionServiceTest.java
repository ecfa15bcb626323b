package com.mobile.iroaming.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UpdateVersionServiceTest {

    /** MainActivity's update dialog starts the service (type 4): the bundled soft-SIM apk goes to the installer. */
    @Test
    public void handsTheCachedServiceApkToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the apk as the app's start copies it from its assets (AppPresenter)
        File apk = new File(UpdateVersionService.apkPath);
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        Intent other = new Intent(app, UpdateVersionService.class).putExtra("update_type", 1);
        Intent install = new Intent(app, UpdateVersionService.class).putExtra("update_type", 4);
        Robolectric.buildService(UpdateVersionService.class, other).create().startCommand(0, 1);
        Robolectric.buildService(UpdateVersionService.class, install).create().startCommand(0, 2);

        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertEquals("com.mobile.iroaming.upgradecos", started.getData().getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // only the type-4 start installs
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
