/*
 * Checks that buying a voice/SMS plan on a device without a real-name record asks first. The plan
 * detail is opened from area 104's plan row, and purchase is pressed after the double-tap guard
 * has passed. The test waits for the dialog with the voice-plan tip, and its positive button must
 * start RealNameActivity.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.torviria.widget.dialog.f_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RealNamePurchaseTest {

    /** Buying a voice/SMS plan on a device with no real-name record asks for one; agreeing opens the upload. */
    @Test
    public void voicePlanAsksForTheRealNameRecord() throws Exception {
        Host.start();
        // Switches to a device with no real-name record, the case that the purchase dialog is for.
        Host.anotherPhone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = Screen.planRowIntent(104, "中国香港通话短信7天");
        PlanDetailActivity activity = Robolectric.buildActivity(PlanDetailActivity.class, intent).setup().get();
        Host.idle();
        Screen.await(activity.findViewById(android.R.id.content), "中国香港通话短信7天");

        // Advances two seconds so that the purchase tap gets past the buy button's double-tap
        // guard.
        Screen.later();
        activity.findViewById(R.id.tv_purchase).performClick();
        Host.idle();
        f_2 dialog = (f_2) ShadowDialog.getLatestDialog();
        Screen.await(dialog.getWindow().getDecorView(), activity.getString(R.string.purchase_voice_plan_tips));
        dialog.g(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the looper briefly so the activity start queued by the dialog button is recorded
        // before it is read.
        Screen.frame();

        assertEquals(RealNameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
