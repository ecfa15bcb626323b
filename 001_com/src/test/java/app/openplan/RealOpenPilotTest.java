/*
 * Runs the free-trial flow end to end on the host that Host.start builds: it sets the radio's
 * country property, creates the FendeVexManager instance, opens a plain text screen, and starts
 * RealOpenPilot on it. The test then clicks the dialog's confirm button and polls until the
 * listener reports a result. It checks for a single success code of 0, a card in the bridge at the
 * stored pilot slot, and the stored pilot IMSI. The click helper searches the dialog's view tree
 * for the button.
 */
package app.openplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vendors.bridge.fendevex.FendeVexService;
import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.CommonTextViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.fendevex.FendeVexManager;
import app.prefs.PrefSettings;

@RunWith(RobolectricTestRunner.class)
public class RealOpenPilotTest {

    /** The free trial as a screen starts it: the user confirms, a trial card for the country goes into the free slot. */
    @Test
    public void confirmedTrialEnablesATrialCardForTheCountry() throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The country the trial is for is read from this radio property, so it must be set before
        // the flow starts.
        SystemProperties.set("persist.radio.vivo.mcc", "440");
        // The manager instance is built first, and Host.idle lets its bindings settle before the
        // screen and flow use it.
        FendeVexManager.getInstance(true);
        Host.idle();
        Intent intent = new Intent(app, CommonTextViewActivity.class).putExtra("app_uri", "appprotocol://text?title=T&content=C");
        CommonTextViewActivity activity = Robolectric.buildActivity(CommonTextViewActivity.class, intent).setup().get();
        List<Integer> results = new ArrayList<>();
        new RealOpenPilot(activity).openPilotWithListener((success, code, msg) -> results.add(code));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.open_pilot_ensure));
        // This polls for at most 1200 rounds of 50 ms, about 60 s, and stops as soon as the
        // listener has reported. Each round runs the queued main-looper work, which the flow's
        // callbacks may need.
        for (int i = 0; i < 1200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // This requires exactly one callback, with code 0; a second callback or a failure code
        // fails the test.
        assertEquals(List.of(0), results);
        PrefSettings prefs = PrefSettings.getInstance(app);
        assertTrue(FendeVexService.getBridge().isInserted(prefs.getPolitSlot()));
        assertEquals("001010000000001", prefs.getPilotImsi());
    }

    /** Clicks the shown view that reads the text (the dialog's button). */
    private static boolean click(View view, String text) {
        // contentEquals is used because getText returns a CharSequence, not a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        // The search is depth-first, and the first matching view clicked ends it; with no match
        // the result is false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
