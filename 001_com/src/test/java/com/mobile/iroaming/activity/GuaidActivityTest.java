/*
 * Covers the consent dialog the guide shows once its enter button is pressed. setUp starts Host,
 * builds GuaidActivity with a plain intent and clicks the button, so each test finds the dialog as
 * ShadowDialog's latest. The tests then press the positive button, the negative button or the two
 * text links. They check what was written to shared preferences and which activity was started.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.torviria.widget.dialog.f_2;

import app.util.ToastUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GuaidActivityTest {
    /**
     * Built anew for each test by setUp, which has already opened the dialog.
     */
    private GuaidActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
        // MainActivity starts the guide with a plain intent
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuaidActivity.class);
        activity = Robolectric.buildActivity(GuaidActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_enter_home_page).performClick();
    }

    @Test
    public void agreeStoresConsentAndOpensMain() throws Exception {
        f_2 dialog = (f_2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.g(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();

        Context app = RuntimeEnvironment.getApplication();
        // getBoolean defaults to true here, so the assertion passes only if the key was written as
        // false; a missing key would fail it.
        assertFalse(app.getSharedPreferences("roaming_gdpr_pre", 0).getBoolean("mGdprPre", true));
        assertFalse(app.getSharedPreferences("dataStore", 0).getBoolean("firstTime", true));
        // what MainActivity reads on the next start: the guide is not shown again
        assertFalse(ToastUtils.isFirstStart(app));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeStoresNothing() {
        f_2 dialog = (f_2) ShadowDialog.getLatestDialog();
        dialog.g(DialogInterface.BUTTON_NEGATIVE).performClick();
        // the dialog hands a button's click on through the main loop
        Screen.frame();

        // With the same true default, this passes when the key is absent or true, so it shows that
        // no consent was stored either way.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("roaming_gdpr_pre", 0)
                .getBoolean("mGdprPre", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOpenTheAgreementPages() {
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.guaid_tips_tv);
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.getText().length(), ClickableSpan.class);
        // The order of the two spans does not matter, since the pages they open are compared as a
        // set below.
        assertEquals(2, links.length);
        links[0].onClick(tips);
        links[1].onClick(tips);

        Set<String> pages = new HashSet<>();
        // getNextStartedActivity removes each intent it returns, so the loop drains every started
        // activity and stops at null. Each one must be the web view screen.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
            pages.add(next.getStringExtra("uri"));
        }
        assertEquals(new HashSet<>(Arrays.asList("https://agreement.example/user-protocol",
                "https://agreement.example/data-privacy")), pages);
    }
}
