package layout2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.torviria.widget.tabs.VTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The bar alpha that follows the scroll reaches a tab bar: the divider alpha is applied when the
 * divider flag is set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommonLayoutUtilsTest {

    @Test
    public void applyAlphaToView_setsTabDividerAlpha() {
        Context context = RuntimeEnvironment.getApplication();
        VTabLayout tabs = new VTabLayout(context);

        CommonLayoutUtils.applyAlphaToView(tabs, false, 0.5f, false, true);

        assertEquals(0.5f, tabs.getDividerAlpha(), 0.0001f);
    }
}
