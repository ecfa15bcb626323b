/*
 * Launches the main screen after the host starts and the user agrees, binds the first enable
 * progress, and follows the open-plan sheet through its states. settle advances the paused main
 * looper by one second between steps so posted work and animations finish. The sheet is checked
 * expanded (state 3) with its panel resting on the parent's bottom edge and the status layout
 * visible. After back it is collapsed (state 4) with a 75 dp peek and the layout gone, and after
 * the flow is cancelled it is hidden (state 5). A second test checks that a repeated setupHover
 * leaves the subtitle view inside the subtitle container.
 */
package com.torviria.widget.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import app.progress.EnableProgress;

/** The open-plan sheet of the main screen: shown expanded, back collapses it to its strip, the end of the flow hides it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VBottomSheetTest {

    @Test
    public void openPlanSheetExpandsCollapsesOnBackAndHides() throws Exception {
        Host.start();
        Host.agreed();
        MainActivity activity = Host.launch();

        // the enable flow's first progress message
        activity.bindDialogInfo(new EnableProgress("msg", 0, true));
        settle();
        VBottomSheet sheet = activity.findViewById(R.id.open_plan_sheet);
        View panel = sheet.getBottomSheet();
        // Parent height is read once; the panel tops below are measured from it.
        int parentHeight = ((View) panel.getParent()).getHeight();
        assertTrue(sheet.isShowing());
        assertEquals(3, sheet.getBehavior().getState());
        assertTrue(panel.getHeight() > 0);
        // Expanded: top is the parent height minus the panel height, e.g. parent 1000 px and panel
        // 400 px give top 600.
        assertEquals(parentHeight - panel.getHeight(), panel.getTop());
        // the sheet's slide reached the app's content: the progress layout of the expanded sheet
        assertEquals(View.VISIBLE, activity.findViewById(R.id.open_plan_status).getVisibility());

        activity.onBackPressed();
        settle();
        // Back is taken by the sheet, so the activity does not finish.
        assertFalse(activity.isFinishing());
        assertEquals(4, sheet.getBehavior().getState());
        // 75 dp is turned into pixels and rounded: at density 2.0 the peek is 150 px, so the top
        // is the parent height minus 150.
        int peek = Math.round(75 * activity.getResources().getDisplayMetrics().density);
        assertEquals(parentHeight - peek, panel.getTop());
        assertEquals(View.GONE, activity.findViewById(R.id.open_plan_status).getVisibility());

        // the flow ends
        activity.cancelLoadingAndPresenter();
        settle();
        assertEquals(5, sheet.getBehavior().getState());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void secondSetupKeepsTheSubtitleView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VBottomSheet sheet = new VBottomSheet(activity, null);
        TextView subTitle = new TextView(activity);
        sheet.setContentView(new View(activity));
        sheet.setSubTitleView(subTitle);
        sheet.setupHover();
        // set up again, as after a change to its texts or buttons
        sheet.setupHover();
        // Identity check: the subtitle's parent must be the very container found after the second
        // setup.
        assertSame(sheet.findViewById(R.id.torviria_sheet_sub_title_container), subTitle.getParent());
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
