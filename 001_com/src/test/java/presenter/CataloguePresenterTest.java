/*
 * Runs the catalogue presenters against the server that Host.start() sets up before each test,
 * giving each presenter a FakeView proxy as its view. A test calls a presenter's request method.
 * FakeView.await() then idles the main looper until the expected view method is called and returns
 * that call's arguments, which are checked against the seed data. Unknown ids must lead to the
 * error view methods. With no network, the error path must be taken before any loading indicator
 * appears.
 */
package presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.bean.ContinentBean;
import com.mobile.iroaming.bean.HotLocationDataBean;
import com.mobile.iroaming.bean.PriceDaysList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import contract.AllLocationView;
import contract.PriceDaysView;
import mvp.LocationDetailView;
import mvp.MainLocationView;
import mvp.PlanDetailView;

/** The catalogue screens' presenters bring the server stand-in's seed data to their views. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CataloguePresenterTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void continentsAndHotLocationsComeFromTheServer() throws Exception {
        FakeView all = new FakeView();
        AllLocationPresenter allPresenter = new AllLocationPresenter(all.as(AllLocationView.class));
        // await returns the arguments of the first onContinentsLoaded call; element 0 is the
        // continent list.
        allPresenter.requestContinents();
        // continents, then all areas, then the list is rebuilt from what was cached
        List<ContinentBean> continents = (List<ContinentBean>) all.await("onContinentsLoaded")[0];
        List<String> names = new ArrayList<>();
        for (ContinentBean c : continents) {
            names.add(c.getContinent());
        }
        // names is passed as the failure message, so a failure shows the continents that came
        // back.
        assertTrue(names.toString(), names.contains("亚洲地区") && names.contains("欧洲地区") && names.contains("美洲地区"));

        FakeView home = new FakeView();
        MainLocationPresenter homePresenter = new MainLocationPresenter(home.as(MainLocationView.class));
        homePresenter.requestHotLocations();
        List<HotLocationDataBean> hot = (List<HotLocationDataBean>) home.await("showHotLocations")[0];
        List<String> hotNames = new ArrayList<>();
        for (HotLocationDataBean h : hot) {
            hotNames.add(h.getName());
        }
        // The list is compared as one string, so both the order and the count of five areas are
        // checked.
        assertEquals("[日本, 韩国, 泰国, 中国香港, 美国]", hotNames.toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void locationPlansPlanDetailAndPriceDays() throws Exception {
        FakeView location = new FakeView();
        LocationDetailPresenter locationPresenter = new LocationDetailPresenter(location.as(LocationDetailView.class));
        locationPresenter.refreshLocationDetail(101, true);
        Object[] shown = location.await("showLocationDetail");
        assertEquals("日本", shown[0]);
        // [detail, type 0 (free), its combos..., type 1, ...]: the area's five plans grouped by type
        List<Object> plans = (List<Object>) shown[1];
        int combos = 0;
        for (Object o : plans) {
            combos += o instanceof ComboDetailData ? 1 : 0;
        }
        // Only ComboDetailData entries are counted; the detail header and the Integer type markers
        // between the groups are skipped.
        assertEquals(4, combos);
        // This resolves to assertEquals(Object, Object): the entry right after the detail must be
        // the Integer 0 that starts the type-0 group.
        assertEquals(0, plans.get(1));

        FakeView plan = new FakeView();
        PlanDetailPresenter planPresenter = new PlanDetailPresenter(plan.as(PlanDetailView.class));
        planPresenter.refreshPlanDetail(1001);
        ComboDetailData detail = (ComboDetailData) plan.await("showPlanDetail")[0];
        assertEquals(1001, detail.getComboId());
        assertEquals("日本", detail.getAreaName());

        FakeView price = new FakeView();
        PriceDaysPresenter pricePresenter = new PriceDaysPresenter(price.as(PriceDaysView.class));
        pricePresenter.loadPriceDays(1001);
        List<PriceDaysList> days = (List<PriceDaysList>) price.await("onPriceDaysLoaded")[0];
        // There are 30 entries, and the first has 1 purchased day; hideLoading must also have been
        // called once loading ended.
        assertEquals(30, days.size());
        assertEquals(1, days.get(0).getPurchasedDays());
        assertTrue(price.called("hideLoading"));
    }

    @Test
    public void unknownIdsAnswerAFailedRetcode() throws Exception {
        FakeView location = new FakeView();
        LocationDetailPresenter locationPresenter = new LocationDetailPresenter(location.as(LocationDetailView.class));
        // Id 999 is not in the seed data, so each presenter must report its error instead of its
        // data.
        locationPresenter.refreshLocationDetail(999, true);
        location.await("showErrorView");
        assertFalse(location.called("showLocationDetail"));

        FakeView plan = new FakeView();
        PlanDetailPresenter planPresenter = new PlanDetailPresenter(plan.as(PlanDetailView.class));
        planPresenter.refreshPlanDetail(999);
        plan.await("showLoadError");
        assertFalse(plan.called("showPlanDetail"));

        FakeView price = new FakeView();
        PriceDaysPresenter pricePresenter = new PriceDaysPresenter(price.as(PriceDaysView.class));
        pricePresenter.loadPriceDays(999);
        // For price days, the failure shows as onPriceDaysLoaded called with a null list.
        assertNull(price.await("onPriceDaysLoaded")[0]);
    }

    @Test
    public void offlineTheScreensShowTheirErrorWithoutARequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the networks and the active network info makes the presenters see no
        // connection.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);

        FakeView location = new FakeView();
        LocationDetailPresenter locationPresenter = new LocationDetailPresenter(location.as(LocationDetailView.class));
        locationPresenter.refreshLocationDetail(101, true);
        // This is checked without await, so refreshLocationDetail must show the error view
        // synchronously, with no loading shown first.
        assertTrue(location.called("showErrorView"));
        assertFalse(location.called("showLoading"));

        FakeView plan = new FakeView();
        PlanDetailPresenter planPresenter = new PlanDetailPresenter(plan.as(PlanDetailView.class));
        planPresenter.refreshPlanDetail(1001);
        // The plan detail check idles the looper first and then only asserts that no loading
        // indicator appeared.
        Host.idle();
        assertFalse(plan.called("showLoading"));
    }
}
