/*
 * Checks the personalized recommendation switch. Turning it off first shows a confirmation dialog,
 * and the switch changes and false is stored under sp_personal_recommend_switch only after the
 * positive button. Turning it on again changes it and stores true at once. The activity is built
 * from the intent that Companion.launch records on the application.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.mobile.iroaming.R;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.dialog.f_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.SharedPrefUtils;

@RunWith(RobolectricTestRunner.class)
public class PersonalizedRecommendActivityTest {

    @Test
    public void switchingOffAsksFirstThenStoresIt() {
        // launch gets the application context, so the started intent is captured on the
        // application's shadow, not on an activity's.
        PersonalizedRecommendActivity.Companion.launch(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PersonalizedRecommendActivity activity = Robolectric.buildActivity(PersonalizedRecommendActivity.class, intent)
                .setup().get();
        VMoveBoolButton sw = activity.findViewById(R.id.switch_personal_recommend);
        assertTrue(sw.k());

        sw.toggle();
        // still on while the confirm dialog asks
        assertTrue(sw.k());
        f_2 dialog = (f_2) ShadowDialog.getLatestDialog();
        dialog.g(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper for 50 ms so that work queued by the dialog click is done before
        // the switch is read.
        Screen.frame();

        assertFalse(sw.k());
        // The default given to getBoolean is the opposite of the expected value, so the check
        // fails if nothing was written.
        assertFalse(SharedPrefUtils.getBoolean(activity, "sp_personal_recommend_switch", true));

        // switching on again needs no confirmation
        sw.toggle();
        assertTrue(sw.k());
        assertTrue(SharedPrefUtils.getBoolean(activity, "sp_personal_recommend_switch", false));
    }
}
