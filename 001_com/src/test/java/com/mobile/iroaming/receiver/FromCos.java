package com.mobile.iroaming.receiver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.mobile.iroaming.bean.OrderDataBean;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test side: the soft-SIM service's broadcasts to the app, and what the app then shows. */
final class FromCos {
    private FromCos() {
    }

    /** Sends the broadcast to the app's package as the soft-SIM service does, and lets the main looper run. */
    static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent.setPackage("com.mobile.iroaming"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (at most ~10 s) until the condition holds, running the main looper. */
    static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** Titles and texts of the notifications shown. */
    static List<String> notifications() {
        List<String> texts = new ArrayList<>();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    /** A bought order for the country (MCC), as the order list stores it. */
    static OrderDataBean order(String orderNum, String mcc, int status, long dueTime) {
        OrderDataBean order = new OrderDataBean();
        order.setOrderNum(orderNum);
        order.setMcc(mcc);
        order.setAreaName("Japan");
        order.setComboType(2);
        order.setOrderStatus(status);
        order.setDueTime(dueTime);
        order.setActiveDueTime(dueTime);
        return order;
    }
}
