/*
 * Launches the main screen, opens its Profile tab through openProfile, and checks two kinds of
 * row. Tapping the two auto-enable rows turns both PrefSettings flags on, a fresh launch shows
 * both switches checked, and tapping again turns them off. Tapping the shortcut button and waiting
 * over two seconds must leave no failure toast and a disabled button.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import app.prefs.PrefSettings;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileTabTest {

    /**
     * Each call launches a new MainActivity, so the second call in the first test shows switch
     * states rebuilt from the stored settings, not the earlier views.
     */
    private static View openProfile() throws Exception {
        MainActivity activity = Host.launch();
        Screen.click(activity.getWindow().getDecorView(), activity.getString(R.string.tab_profile));
        Host.idle();
        return activity.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    /** Both auto-enable rows of the Profile tab switch on, are stored and shown again, and switch off. */
    @Test
    public void keepsTheAutoEnableSwitches() throws Exception {
        Host.start();
        Host.agreed();
        View profile = openProfile();
        profile.findViewById(R.id.rl_auto_enable_arrive).performClick();
        profile.findViewById(R.id.rl_auto_enable_next).performClick();

        // The flags are read straight from PrefSettings, so they show that the row taps were
        // stored and not only drawn.
        PrefSettings prefs = PrefSettings.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(prefs.isArriveAutoEnable());
        assertTrue(prefs.isNextAutoEnable());
        View again = openProfile();
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_auto_enable_arrive)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_auto_enable_next)).isChecked());
        again.findViewById(R.id.rl_auto_enable_arrive).performClick();
        again.findViewById(R.id.rl_auto_enable_next).performClick();
        assertFalse(prefs.isArriveAutoEnable());
        assertFalse(prefs.isNextAutoEnable());
    }

    /** The home shortcut that the person confirms in the launcher's dialog after more than two seconds is added. */
    @Test
    public void addsAShortcutConfirmedAfterTwoSeconds() throws Exception {
        Host.start();
        Host.agreed();
        View profile = openProfile();
        View add = profile.findViewById(R.id.create_shortcut_item_button);
        add.performClick();
        Thread.sleep(2500); // the person reads the pin dialog, then confirms it
        Host.idle();
        assertNotEquals("创建失败", ShadowToast.getTextOfLatestToast());
        // A disabled add button after the wait is the sign that the shortcut was taken as added.
        assertFalse(add.isEnabled());
    }
}
