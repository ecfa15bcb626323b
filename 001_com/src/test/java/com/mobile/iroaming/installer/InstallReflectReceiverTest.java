/*
 * Feeds InstallReflectReceiver a hand-built install result intent and checks that the listener
 * registered under the same key is called once, with the status and the message.
 */
package com.mobile.iroaming.installer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallReflectReceiverTest {

    @Test
    public void sessionResultReachesTheListenerOfItsKey() {
        Context context = RuntimeEnvironment.getApplication();
        InstallReflectReceiver receiver = new InstallReflectReceiver();
        final List<String> results = new ArrayList<>();
        // The listener records each call as "status:message", so success with message "ok" becomes
        // the STATUS_SUCCESS value, a colon and "ok".
        receiver.addPackageInstallListener((value, msg) -> results.add(value + ":" + msg), "key1");

        // The installer's result carries no package URI, only the key and the status.
        Intent result = new Intent("com.vivo.packageinstaller.ACTION_INSTALL");
        result.putExtra(InstallReflectReceiver.INSTALL_KEY, "key1");
        result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS);
        result.putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "ok");
        receiver.onReceive(context, result);

        // Exactly one entry shows the result reached the key1 listener once.
        assertEquals(1, results.size());
        assertEquals(PackageInstaller.STATUS_SUCCESS + ":ok", results.get(0));
    }
}
