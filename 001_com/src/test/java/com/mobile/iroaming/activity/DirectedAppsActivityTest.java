/*
 * Opens the directed-apps list the way the plan detail does, and checks that the plan's apps and
 * their note appear.
 */
package com.mobile.iroaming.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.ComboDetailData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.GsonUtil;

@RunWith(RobolectricTestRunner.class)
public class DirectedAppsActivityTest {

    @Test
    public void listsTheAppsOfThePlan() throws Exception {
        Host.start();
        // the plan as the plan detail holds it
        Intent planDetail = Screen.planRowIntent(101, "日本每日不限量");
        // startFromComboDetail gets the application context, so the started intent is read from
        // the application's shadow rather than an activity's.
        DirectedAppsActivity.startFromComboDetail(RuntimeEnvironment.getApplication(),
                GsonUtil.fromJson(planDetail.getStringExtra("plan"), ComboDetailData.class), "PlanDetailActivity");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        DirectedAppsActivity activity = Robolectric.buildActivity(DirectedAppsActivity.class, intent).setup().get();
        Host.idle();

        View list = activity.findViewById(R.id.lv_directed_app);
        Screen.await(list, "LINE");
        Screen.await(list, "聊天应用流量不计入套餐");
    }
}
