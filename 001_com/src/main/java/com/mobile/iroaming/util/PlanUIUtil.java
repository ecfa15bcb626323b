/*
 * Builds text and tag views for plan displays and sends the user back to a plan's location when
 * they buy it again.
 */
package com.mobile.iroaming.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.R;
import com.torleren.masterbase.remote.model.PlanModel;

import java.util.List;

public class PlanUIUtil {

    /**
     * Maps plan type 1, 2 and 3 to their localized labels. Any other value gives an empty string.
     */
    public static String getPlanTypeStr(Context context, int planType) {
        String desc = "";
        if (planType == 1) {
            desc = context.getString(R.string.type_day);
        } else if (planType == 2) {
            desc = context.getString(R.string.type_data);
        } else if (planType == 3) {
            desc = context.getString(R.string.type_directed);
        }
        return desc;
    }

    public static String getLocationAndPlanTypeStr(Context context, int planType, String locationName) {
        String planType2Str = getPlanTypeStr(context, planType);
        return context.getString(R.string.location_name_plan_type, locationName, planType2Str);
    }

    /**
     * Clears the old tags first, so that views are not duplicated when a list row is reused. The
     * container is hidden when there are no tags.
     */
    public static void updatePlanTags(Context context, LinearLayout llTags, List<String> tags) {
        llTags.removeAllViews();
        if (tags == null || tags.isEmpty()) {
            llTags.setVisibility(View.GONE);
            return;
        }
        llTags.setVisibility(View.VISIBLE);
        for (String tag : tags) {
            // Stops at the first empty tag instead of skipping it. For example, with ["A", "",
            // "B"] only "A" is shown.
            if (TextUtils.isEmpty(tag)) {
                break;
            }
            TextView tvTag = (TextView) View.inflate(context, R.layout.layout_tag, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The left margin of 8 is in raw pixels. It separates each tag from the view before
            // it.
            params.setMargins(8, 0, 0, 0);
            tvTag.setText(tag);

            llTags.addView(tvTag, params);
        }
    }

    /**
     * A plan with a positive totalData is shown as a total price. Zero or a negative value is
     * shown as a price per day.
     */
    public static String getPriceStr(Context context, int totalData, int currOfPrice) {
        String currOfPrice2String = Utils.intPrice2String(currOfPrice);
        return totalData > 0 ? context.getString(R.string.price_how_much, currOfPrice2String) : context.getString(R.string.price_per_day, currOfPrice2String);
    }

    /**
     * Looks the plan up again in the currently loaded locations. If it is no longer there, a toast
     * is shown; otherwise the plan's location detail page opens.
     */
    public static void rebuy(Context context, PlanModel plan) {
        if (plan == null) {
            return;
        }

        PlanModel planInLocation = Global.getLocationController().findPlanById(plan.getLocationId(), plan.getId());
        if (planInLocation == null) {
            Utils.showToast(context.getString(R.string.toast_plan_offshelve));
        } else {
            JumpUtil.jump2LocationDetail(context, planInLocation.getLocationId());
        }

    }
}
