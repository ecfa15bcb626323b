/*
 * Reports the pilot card status for the current position, then stops the open-plan chain with
 * error 300014 if airplane mode is on, and otherwise passes.
 */
package app.openplan;

import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.openplan.OpenPlanException;
import com.vivo.ic.BaseLib;

import app.prefs.PrefSettings;
import app.util.NetworkUtil;

/**
 * 检测是否处于飞行模式
 */

public class AirplaneModeInterceptor extends OpenPlanStep {
    public AirplaneModeInterceptor(OpenPlanCallback callback) {
        super(callback);
    }

    @Override
    public boolean check(OrderDataBean orderDataBean, boolean needNotify, int pos) throws OpenPlanException {

        //上报试用卡使用情况
        if (null != orderDataBean) {
            // With an order, the report carries its order id and "false"; without one, it sends
            // the stored pilot IMSI and "true" instead.
            OrderDataReportManager.getInstance().reportPilotCardStatus("1",
                    String.valueOf(pos), "", "false",
                    orderDataBean.getOrderId());
        } else {
            OrderDataReportManager.getInstance().reportPilotCardStatus("1",
                    String.valueOf(pos), PrefSettings.getInstance(BaseLib.getContext()).getPilotImsi(), "true", "");
        }

        // Reporting comes first, so it happens even when this check fails.
        if (NetworkUtil.isAirplaneModeOn(BaseLib.getContext())) {
            throw new OpenPlanException(300014, "is in airplane model");
        }
        return true;
    }
}
