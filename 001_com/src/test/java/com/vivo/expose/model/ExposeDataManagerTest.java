/*
 * Installs a reporter that keeps only reportAnalytics calls, in two parallel lists, then records
 * plan-item exposures on a report type that has an analytics event id and name, and flushes. The
 * first test shows repeated records of one item merge into one report: its exposure JSON carries
 * the name and lists each item once, in record order, and the item is marked as once exposed. The
 * second shows a flush sends only what was recorded since the last one, and a flush with nothing
 * new sends nothing. tearDown clears the static reporter after each test.
 */
package com.vivo.expose.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExposeDataManagerTest {

    /**
     * categories and maps grow together: index i of each belongs to the same reportAnalytics call.
     */
    private final List<String> categories = new ArrayList<>();
    private final List<HashMap<String, String>> maps = new ArrayList<>();

    /**
     * Every method but reportAnalytics is a no-op or returns null, so only analytics reports are
     * seen.
     */
    private final ExposeReporter reporter = new ExposeReporter() {
        @Override
        public void reportOnce(String category, String value, HashMap<String, String> extendMap) {
        }

        @Override
        public void reportAppData(ExposeAppData data, boolean isClick) {
        }

        @Override
        public void reportExposeItem(ReportType reportType, String position) {
        }

        @Override
        public String getPageKey() {
            return null;
        }

        @Override
        public void reportAnalytics(String categoryKey, HashMap<String, String> hashMap) {
            categories.add(categoryKey);
            maps.add(hashMap);
        }

        @Override
        public HashMap<String, String> getExtraParams() {
            return null;
        }

        @Override
        public void reportExposeEvent(String categoryKey, HashMap<String, String> hashMap, String position) {
        }
    };

    /**
     * An item whose only analytics field is package_id, which identifies it in the reported
     * values.
     */
    private static ExposeAppData plan(String packageId) {
        ExposeAppData data = new ExposeAppData();
        data.putAnalytics("package_id", packageId);
        return data;
    }

    @After
    public void tearDown() {
        // The reporter is held statically on ReportType, so without this reset it would outlive
        // the test.
        ReportType.setReporter(null);
    }

    @Test
    public void eachItemIsReportedOnceUnderItsAnalyticsEvent() throws Exception {
        ReportType.setReporter(reporter);
        ReportType planList = new ReportType("home").withAnalyticsEvent("009|001|02|048", "plan_list");
        ExposeAppData first = plan("12");
        ExposeAppData second = plan("13");

        ExposeDataManager manager = new ExposeDataManager();
        manager.recordExpose(planList, null, first, new AccountLoginManager() { });
        manager.recordExpose(planList, null, second, new AccountLoginManager() { });
        // Records first again; the assertions show the repeat adds no second entry.
        manager.recordExpose(planList, null, first, new AccountLoginManager() { });
        manager.flush();

        // Three records and one flush give one report: 12 and 13, with the repeat of 12 dropped,
        // so the array below has length 2.
        assertEquals(1, categories.size());
        assertEquals("009|001|02|048", categories.get(0));
        JSONObject exposure = new JSONObject(maps.get(0).get("exposure"));
        assertEquals("plan_list", exposure.getString("name"));
        JSONArray values = exposure.getJSONArray("value");
        assertEquals(2, values.length());
        assertEquals("12", values.getJSONObject(0).getString("package_id"));
        assertTrue(first.isHasOnceExpose());
    }

    @Test
    public void aSecondFlushReportsOnlyTheExposuresRecordedSinceTheFirst() throws Exception {
        ReportType.setReporter(reporter);
        ReportType planList = new ReportType("home").withAnalyticsEvent("009|001|02|048", "plan_list");
        ExposeAppData first = plan("12");
        ExposeAppData second = plan("13");

        ExposeDataManager manager = new ExposeDataManager();
        manager.recordExpose(planList, null, first, new AccountLoginManager() { });
        manager.flush();
        manager.recordExpose(planList, null, second, new AccountLoginManager() { });
        manager.flush();
        // Nothing was recorded since the last flush; the count of 2 below shows this flush reports
        // nothing.
        manager.flush();

        assertEquals(2, categories.size());
        JSONArray values = new JSONObject(maps.get(1).get("exposure")).getJSONArray("value");
        // maps.get(1) is the second flush's report, holding only 13, so 12 from the first flush
        // was not sent again.
        assertEquals(1, values.length());
        assertEquals("13", values.getJSONObject(0).getString("package_id"));
    }
}
