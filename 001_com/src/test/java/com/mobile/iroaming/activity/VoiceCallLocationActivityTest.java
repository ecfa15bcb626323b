/*
 * Opens the voice/SMS locations list from a plain intent and waits for the list to show two
 * expected location names. It confirms a third name is absent, then taps an entry to check that it
 * launches the location detail screen with the expected id in its "info" extra.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoiceCallLocationActivityTest {

    @Test
    public void listsTheVoiceSmsLocationsAndOpensOne() throws Exception {
        Host.start();
        // the deep link voicesmslocations
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceCallLocationActivity.class);
        VoiceCallLocationActivity activity = Robolectric.buildActivity(VoiceCallLocationActivity.class, intent)
                .setup().get();
        Host.idle();

        View list = activity.findViewById(R.id.recycler_view);
        Screen.await(list, "中国香港");
        Screen.await(list, "日本");
        // The current row texts are passed as the assertion message, so a failure shows what the
        // list did hold.
        assertFalse(Screen.texts(list), Screen.texts(list).contains("韩国"));

        Screen.click(list, "中国香港");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(104, next.getIntExtra("info", 0));
    }
}
