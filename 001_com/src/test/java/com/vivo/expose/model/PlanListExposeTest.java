package com.vivo.expose.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.LocationDetailActivity;
import com.vivo.analytics.Event;
import com.vivo.analytics.VivoTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.util.AppHelper;

/** The plan list's exposure: a plan row at least half on screen is reported once under the plan-list event. */
@RunWith(RobolectricTestRunner.class)
public class PlanListExposeTest {

    @Test
    public void shownPlanIsReportedOnce() throws Exception {
        Host.start();
        Host.agreed();
        Application app = RuntimeEnvironment.getApplication();
        // what the app starts for a user who agreed to the terms (reporting on)
        AppHelper.getInstance().initAfterAuthorized(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        int before = VivoTracker.getRecordedEvents().size();
        Intent intent = new Intent(app, LocationDetailActivity.class).putExtra("info", 101).putExtra("from", 3);
        ActivityController<LocationDetailActivity> controller =
                Robolectric.buildActivity(LocationDetailActivity.class, intent).setup();
        Host.idle();
        // seed.json: the first plan of area 101 fills the screen, the next ("日本每日不限量") starts at its bottom edge
        assertEquals(List.of("9001"), exposedPlans(before));

        controller.get().findViewById(R.id.scroll_view).scrollTo(0, 700);
        controller.pause().resume();
        Host.idle();
        assertEquals(List.of("9001", "1001"), exposedPlans(before));
    }

    private static List<String> exposedPlans(int from) {
        List<Event> events = VivoTracker.getRecordedEvents();
        List<String> plans = new ArrayList<>();
        for (Event event : events.subList(from, events.size())) {
            if ("009|001|02|048".equals(event.getEventId())) {
                plans.add(event.getParams().get("package_id"));
            }
        }
        return plans;
    }
}
