/*
 * Drives the smart assistant settings screen the way a deep link launches it, then flips both
 * auto-enable rows on and off. It checks that each click writes the matching PrefSettings flag and
 * that a fresh activity built from the same intent shows the stored state. Both flags must start
 * false, so the test depends on a preference store with neither flag set.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.PrefSettings;

@RunWith(RobolectricTestRunner.class)
public class SmartAssistantActivityTest {

    /** Both auto-enable rows turn their switch on, the choice is stored and shown again on the next visit, and off again. */
    @Test
    public void bothSwitchesPersist() throws Exception {
        Host.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // As the deep link settings/smartassistant?source= opens it.
        SmartAssistantActivity.start5(caller, "deeplink");
        // start5 only issues the launch; the intent it produced is captured from the caller's
        // shadow and reused for both activity instances.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        SmartAssistantActivity activity = Robolectric.buildActivity(SmartAssistantActivity.class, intent).setup().get();
        PrefSettings prefs = PrefSettings.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(prefs.isArriveAutoEnable());
        assertFalse(prefs.isNextAutoEnable());

        // The clicks go to the whole rows rather than the switches, and the flags are expected to
        // change from that.
        activity.findViewById(R.id.rl_auto_enable_arrive).performClick();
        activity.findViewById(R.id.rl_auto_enable_next).performClick();

        assertTrue(prefs.isArriveAutoEnable());
        assertTrue(prefs.isNextAutoEnable());
        // A second instance built from the same intent must read the preferences anew, proving the
        // choice outlives the first screen.
        SmartAssistantActivity again = Robolectric.buildActivity(SmartAssistantActivity.class, intent).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_auto_enable_arrive)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_auto_enable_next)).isChecked());

        again.findViewById(R.id.rl_auto_enable_arrive).performClick();
        again.findViewById(R.id.rl_auto_enable_next).performClick();
        assertFalse(prefs.isArriveAutoEnable());
        assertFalse(prefs.isNextAutoEnable());
    }
}
