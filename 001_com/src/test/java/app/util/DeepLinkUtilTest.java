/*
 * Calls DeepLinkUtil.openUri with the application context for two order links. Robolectric records
 * the started intent, and each test checks its target screen, flags or extras.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mobile.iroaming.activity.HistoryOrderActivity;
import com.mobile.iroaming.activity.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkUtilTest {

    @Test
    public void ordersListLinkOpensTheHistoryScreenInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        DeepLinkUtil.openUri(app, "vivoroaming://orders/list");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(HistoryOrderActivity.class.getName(), started.getComponent().getClassName());
        // The link is opened from a non-activity context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void orderDetailLinkCarriesTheOrderId() {
        Application app = RuntimeEnvironment.getApplication();
        DeepLinkUtil.openUri(app, "vivoroaming://orders/detail?orderId=3456789");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(OrderDetailActivity.class.getName(), started.getComponent().getClassName());
        // The link's orderId query parameter reaches the screen as the order_id extra, with its
        // value unchanged.
        assertEquals("3456789", started.getStringExtra("order_id"));
    }
}
