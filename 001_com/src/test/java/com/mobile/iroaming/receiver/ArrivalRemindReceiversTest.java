package com.mobile.iroaming.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemProperties;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.manager.VoicePlanChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

import app.fendevex.FendeVexManager;
import app.prefs.PrefSettings;
import app.util.OrderLocalStore;
import event.AutoEnableArriveEvent;
import presenter.AppPresenter;
import presenter.OrderPresenter;

/** Reminders abroad (Japan, 440): arrival, a card left on, an unused order; each a push the user sees. */
@RunWith(RobolectricTestRunner.class)
public class ArrivalRemindReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private int autoEnableEvents;

    @Subscribe
    public void onAutoEnable(AutoEnableArriveEvent event) {
        autoEnableEvents++;
    }

    @Before
    public void setUp() throws Exception {
        Host.start();
        // a fresh app process: this test's settings, not an earlier test's notice times
        ReflectionHelpers.setStaticField(PrefSettings.class, "instance", null);
        // on a phone the server has not seen: the newly registered device may have a free plan
        Host.anotherPhone();
        SystemProperties.set("persist.radio.vivo.mcc", "440");
        // the areas the app has from the server, and no orders yet
        new AppPresenter(null).loadAllLocationFromNet();
        Host.idle();
        OrderLocalStore.saveOrders(new ArrayList<>());
    }

    @Test
    public void arrivalWithoutAnOrderPushesGoBuy() throws Exception {
        FromCos.send(new Intent("com.mobile.iroaming.action.USER_COUNTRY_DELAY"));

        // the server told the newly registered device it may have a free plan
        assertTrue(FromCos.await(() -> FromCos.notifications().contains(
                app.getString(R.string.notification_arrive_buy_has_free_combo, "日本"))));
        assertEquals("440", PrefSettings.getInstance(app).getStringPref("lastArriveNotifyMcc", ""));
    }

    @Test
    public void arrivalWithAnOrderAndAutoEnableOnAsksTheOpenScreenToEnable() throws Exception {
        OrderLocalStore.saveOrders(Collections.singletonList(
                FromCos.order("8010", "440", 2, System.currentTimeMillis() + 86400000L)));
        VoicePlanChecker.INSTANCE.setSettingEnabled(true);
        Robolectric.buildActivity(Activity.class).create();
        EventBus.getDefault().register(this);
        try {
            FromCos.send(new Intent("com.mobile.iroaming.action.USER_COUNTRY_DELAY"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, autoEnableEvents);
    }

    @Test
    public void orderCardLeftOnAbroadPushesTheCloseCardReminder() throws Exception {
        FendeVexManager manager = FendeVexManager.getInstance(true);
        Host.idle();
        // a free plan for Japan, its card fetched into the soft-SIM service and switched on
        String orderNum = Host.buyFreePlan();
        OrderPresenter.fetchImsiForOrders(Collections.singletonList(
                FromCos.order(orderNum, "440", 2, System.currentTimeMillis() + 86400000L)));
        assertEquals(0, manager.enableCard(0, manager.getSlotIS(orderNum), false, orderNum));

        FromCos.send(new Intent("com.mobile.iroaming.action.CLOSE_CARD_REMIND"));

        assertTrue(FromCos.await(() -> FromCos.notifications().contains(app.getString(R.string.close_card_remind_tips))));
    }

    /** The same body as CommonReceiver's; its test covers "limited", this one "enable_order". */
    @Test
    public void unusedOrderAbroadPushesGoEnable() throws Exception {
        OrderLocalStore.saveOrders(Collections.singletonList(
                FromCos.order("8011", "440", 2, System.currentTimeMillis() + 86400000L)));

        FromCos.send(new Intent("com.mobile.iroaming.action.OVERSEAS_REMIND").putExtra("function", "enable_order"));

        assertTrue(FromCos.await(() -> FromCos.notifications().contains(app.getString(R.string.notification_arrive_enable, "日本"))));
        assertEquals(1, PrefSettings.getInstance(app).getNotifyEnableOrderNumber());
    }
}
