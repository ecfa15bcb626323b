package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonTextViewActivityTest {

    /** The deep link appprotocol://text?title=&content= shows its title and text; back closes the page. */
    @Test
    public void showsTheTextOfTheLink() throws Exception {
        Host.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonTextViewActivity.class);
        // The content is URL-encoded; the screen must show it decoded, with %20 as spaces.
        intent.putExtra("app_uri", "appprotocol://text?title=Notice&content=Roaming%20data%20is%20on");

        CommonTextViewActivity activity = Robolectric.buildActivity(CommonTextViewActivity.class, intent).setup().get();

        // The title parameter goes to the toolbar and the content parameter to the body text.
        assertEquals("Notice", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Roaming data is on", ((TextView) activity.findViewById(R.id.tv_common_content)).getText().toString());
        // The toolbar's back button finishes this screen.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
