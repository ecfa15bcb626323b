/*
 * Receives the results of enable runs from the flows and their steps; each flow run ends with at
 * most one enabled, aborted or failed call, and pilot runs pass null order data.
 */
package app.openplan;

import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.openplan.OpenPlanException;

import app.progress.EnableProgress;

public interface OpenPlanCallback {

    void onEnabled(OrderDataBean orderDataBean);

    void onAborted(OrderDataBean orderDataBean,CardEnableAbort cardEnableAbort);

    void onEnableCanAbort(OrderDataBean orderDataBean);

    void onFailed(OrderDataBean orderDataBean,OpenPlanException e);

    void onProgress(OrderDataBean orderDataBean, EnableProgress progress);

}
