/*
 * Robolectric tests of AllLocationActivity with continent tabs on one list and their locations on
 * another. The first test loads data through Host.start. The others reset the CacheUtil singleton,
 * seed its cached lists and report no network, so the screen builds from the given JSON. Each test
 * checks which texts the lists show, what a click opens, or which tab is bold.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.View;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.ContinentType;

import app.util.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AllLocationActivityTest {

    @Test
    public void showsLocationsOfTheChosenContinentAndOpensOne() throws Exception {
        // Starts the app's host environment before any activity is built.
        Host.start();
        // a fresh process: no locations kept in memory by an earlier test in this JVM
        ReflectionHelpers.setStaticField(CacheUtil.class, "instance", null);
        // the home tab's "view all" of the hot locations
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllLocationActivity.class)
                .putExtra("location_type", ContinentType.HOT.getValue());
        // The hot-locations extra picks which continent tab the screen opens on.
        AllLocationActivity activity = Robolectric.buildActivity(AllLocationActivity.class, intent).setup().get();
        Host.idle();

        View types = activity.findViewById(R.id.list_location_type);
        View locations = activity.findViewById(R.id.list_location);
        // Waits for the tabs to load before checking locations.
        Screen.await(types, "欧洲地区");
        // the first continent loaded (Asia) is shown first
        Screen.await(locations, "日本");
        // Only the selected continent's locations are listed.
        assertFalse(Screen.texts(locations).contains("法国"));

        // Switching tabs replaces the location list with Europe's.
        Screen.click(types, "欧洲地区");
        Host.idle();
        Screen.await(locations, "法国");
        assertFalse(Screen.texts(locations).contains("日本"));

        // A location's row starts the detail screen through the application context, so the intent
        // is read from the application's shadow.
        Screen.click(locations, "法国");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocationDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail gets the clicked location's id as the int extra "info".
        assertEquals(202, next.getIntExtra("info", 0));
    }

    /** Offline, with only the given continents and no multi-country locations cached. */
    private static void cachedContinentsOffline(String continents) {
        // Clearing the singleton makes getInstance build a new cache, so nothing from an earlier
        // test leaks in.
        ReflectionHelpers.setStaticField(CacheUtil.class, "instance", null);
        CacheUtil cache = CacheUtil.getInstance(RuntimeEnvironment.getApplication());
        // Stored in the shape of a server answer: retcode 0 with the continents in data.
        cache.saveValue("continent_list", "{\"retcode\":0,\"data\":[" + continents + "]}");
        // An empty list of multi-country locations.
        cache.saveValue("all_locations", "[]");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself offline and has only the cached lists.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void continentsWithoutLocationsShowAnEmptyScreen() throws Exception {
        Host.start();
        cachedContinentsOffline("{\"continent\":\"亚洲地区\",\"areaList\":[]}");
        // The previous handler is kept so the finally block can put it back for later tests.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        // as on a phone, an exception the main thread leaves uncaught ends the app
        main.setUncaughtExceptionHandler((t, e) -> {
            // Turns an uncaught main-thread exception into a test failure instead of letting it
            // pass unseen.
            throw new AssertionError(e);
        });
        try {
            AllLocationActivity activity = Robolectric.buildActivity(AllLocationActivity.class).setup().get();
            Host.idle();
            // A continent whose areaList is empty is left out of the tabs.
            assertFalse(Screen.texts(activity.findViewById(R.id.list_location_type)).contains("亚洲地区"));
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void theRequestedContinentIsHighlightedAfterASkippedOne() throws Exception {
        Host.start();
        // Africa comes first and has no locations, so it is skipped. The requested Europe tab must
        // still be chosen even though its position shifts.
        cachedContinentsOffline("{\"continent\":\"非洲地区\",\"areaList\":[]},"
                + "{\"continent\":\"亚洲地区\",\"areaList\":[{\"areaId\":\"101\",\"areaName\":\"日本\",\"areaPinyin\":\"riben\"}]},"
                + "{\"continent\":\"欧洲地区\",\"areaList\":[{\"areaId\":\"202\",\"areaName\":\"法国\",\"areaPinyin\":\"faguo\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllLocationActivity.class)
                .putExtra("location_type", ContinentType.EUROPE.getValue());
        AllLocationActivity activity = Robolectric.buildActivity(AllLocationActivity.class, intent).setup().get();
        Host.idle();

        View types = activity.findViewById(R.id.list_location_type);
        Screen.await(activity.findViewById(R.id.list_location), "法国");
        // Screen.await returns the matched TextView: the requested continent is bold and the
        // others use the default face.
        assertEquals(Typeface.DEFAULT_BOLD, Screen.await(types, "欧洲地区").getTypeface());
        assertEquals(Typeface.DEFAULT, Screen.await(types, "亚洲地区").getTypeface());
    }
}
