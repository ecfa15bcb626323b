/*
 * Calls the static start with an order, idles the main looper, and reads the service intent the
 * shadow application recorded. It then builds the service with that intent and runs create and one
 * start command. Finally it checks the last foreground notification: channel id 5 and the
 * enabling-order text.
 */
package com.mobile.iroaming.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.OrderDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EnablingPlanForegroundServiceTest {

    @Test
    public void enablingAnOrderShowsTheOngoingNotification() {
        Application app = RuntimeEnvironment.getApplication();
        OrderDataBean order = new OrderDataBean();
        order.setOrderNum("7001");
        // As OpenPlanFlow starts it when the enable steps begin.
        EnablingPlanForegroundService.start(order);
        // The start may be posted to the main looper, so idling comes before the recorded intent
        // is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(EnablingPlanForegroundService.class.getName(), started.getComponent().getClassName());

        EnablingPlanForegroundService service = Robolectric.buildService(EnablingPlanForegroundService.class, started)
                .create().startCommand(0, 1).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        // The channel id is compared as the string the service sets, 5.
        assertEquals("5", n.getChannelId());
        assertEquals(app.getString(R.string.notification_enabling_order),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
