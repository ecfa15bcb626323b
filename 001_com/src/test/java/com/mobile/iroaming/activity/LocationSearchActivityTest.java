/*
 * Drives the location search screen under Robolectric. setUp opens the hot-locations list, has it
 * start the search screen, and builds that screen from the captured intent, idling Host between
 * steps so loaded data is in place. One test types a character and taps a result, then checks the
 * detail intent's extras and that the tapped location heads the stored history. The other calls
 * saveSearchHistory directly to check the history's size limit and order.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.ContinentType;
import com.mobile.iroaming.bean.LocationBean;
import com.mobile.iroaming.widget.IroamingSearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.util.GsonUtil;
import app.util.SharedPrefUtils;

@RunWith(RobolectricTestRunner.class)
public class LocationSearchActivityTest {
    private LocationSearchActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        // the all-locations screen loads the locations the search looks through, then opens the search
        AllLocationActivity all = Robolectric.buildActivity(AllLocationActivity.class,
                new Intent(app, AllLocationActivity.class).putExtra("location_type", ContinentType.HOT.getValue()))
                .setup().get();
        Host.idle();
        // start4 is given the built list activity, so the search screen's intent is recorded on
        // that activity's shadow and read back on the next line rather than launched.
        LocationSearchActivity.start4(all);
        Intent intent = shadowOf(all).getNextStartedActivity();
        activity = Robolectric.buildActivity(LocationSearchActivity.class, intent).setup().get();
        Host.idle();
    }

    @Test
    public void searchesAsYouTypeAndKeepsHistory() throws Exception {
        IroamingSearchView search = activity.findViewById(R.id.v_search_view);
        // Setting the text is all that starts the search, since no submit is pressed; Host.idle
        // lets the results arrive before the list's visibility is read.
        search.getSearchEditText().setText("英");
        Host.idle();
        View results = activity.findViewById(R.id.lv_search_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        Screen.await(results, "英国");

        Screen.click(results, "英国");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the area id as the int extra "info" and the source as "from",
        // here 4; Screen.planRowIntent passes 3 in the same extra when it opens a location from
        // the location list.
        assertEquals(201, next.getIntExtra("info", 0));
        assertEquals(4, next.getIntExtra("from", 0));
        List<LocationBean> history = GsonUtil.parseLocationList(
                SharedPrefUtils.getString(activity, "sp_search_history", ""));
        // History is kept as a JSON list under sp_search_history and parsed back with GsonUtil;
        // the location just tapped must sit at index 0.
        assertEquals("201", history.get(0).getAreaId());
    }

    @Test
    public void historyKeepsTheSixMostRecentOncePerLocation() {
        for (int id = 1; id <= 7; id++) {
            activity.saveSearchHistory(location(String.valueOf(id)));
        }
        // Trace: saving 1 to 7 leaves newest-first 7,6,5,4,3,2 once capped at six, with 1 dropped;
        // saving 4 again moves it to the front without a second copy, giving 4,7,6,5,3,2 as
        // expected below.
        activity.saveSearchHistory(location("4"));

        List<LocationBean> history = GsonUtil.parseLocationList(
                SharedPrefUtils.getString(activity, "sp_search_history", ""));
        assertEquals(6, history.size());
        String[] expected = {"4", "7", "6", "5", "3", "2"};
        for (int i = 0; i < 6; i++) {
            assertEquals(expected[i], history.get(i).getAreaId());
        }
    }

    /**
     * Only the area id matters to the history checks; the name is filled with "L" plus the id so
     * the bean is not left without one.
     */
    private static LocationBean location(String id) {
        LocationBean bean = new LocationBean();
        bean.setAreaId(id);
        bean.setAreaName("L" + id);
        return bean;
    }
}
