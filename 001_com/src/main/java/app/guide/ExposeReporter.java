/*
 * Connects the exposure tracking library to this app's DataReport. A static reporter object
 * forwards only exposure events to DataReport.reportExposure. Its other callbacks do nothing or
 * return null. Once registerReporter installs that object on ReportType, exposures logged under
 * report types such as planListExpose reach DataReport.
 */
package app.guide;

import androidx.annotation.NonNull;

import app.util.DataReport;

import com.vivo.expose.model.ExposeAppData;
import com.vivo.expose.model.ReportType;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class ExposeReporter {

    /**
     * Report type for the home page, tied to the analytics event id and the event name plan_list.
     */
    public static final ReportType planListExpose = new ReportType("home").withAnalyticsEvent("009|001|02|048", "plan_list");

    private static final com.vivo.expose.model.ExposeReporter reporter = new com.vivo.expose.model.ExposeReporter() {

        // Logs the event id, then passes the id and its parameters to DataReport; the event name
        // is not used.
        @Override public void reportExposeEvent(@NonNull String eventId, @NonNull HashMap<String, String> params, String eventName) {
            VLog.d("ExposeReportConstants", "reportOnceExposeAnalytics " + eventId);
            DataReport.reportExposure(eventId, params);
        }

        // The remaining callbacks are empty or return null, so these report paths produce no
        // output.
        @Override public void reportOnce(String eventId, String businessId, HashMap<String, String> params) {

        }

        @Override public void reportAppData(ExposeAppData exposeAppData, boolean b) {

        }

        @Override public void reportExposeItem(ReportType exposeItem, String s) {

        }

        @Override public String getPageKey() {
            return null;
        }

        @Override public void reportAnalytics(String s, HashMap<String, String> hashMap) {

        }

        @Override public HashMap<String, String> getExtraParams() {
            return null;
        }
    };

    /**
     * Exposures reach DataReport through ReportType only after this has installed the reporter.
     */
    public static void registerReporter(){
        ReportType.setReporter(reporter);
    }
}
