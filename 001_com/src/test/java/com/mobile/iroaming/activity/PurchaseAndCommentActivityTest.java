/*
 * Tests the purchase comment screen, built each time by commentIntent for an order bought on the
 * server. One test picks four stars, writes text, ticks two reasons and submits, and expects the
 * screen to finish. It then builds a second screen for the same order and checks that each entry
 * comes back. The other test submits with no stars and expects the screen to stay open with the
 * score-needed toast.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.StarGradeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.GsonUtil;

@RunWith(RobolectricTestRunner.class)
public class PurchaseAndCommentActivityTest {

    /**
     * The screen gets the order number as order_id and the whole order, read back from the server
     * and serialized by GsonUtil, as order_list; the order must already be on the server.
     */
    private static Intent commentIntent(String orderNum) {
        // As PlanDetailFragment's comment entry opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseAndCommentActivity.class);
        intent.putExtra("order_id", orderNum);
        intent.putExtra("order_list", GsonUtil.toJson(ServerOrders.find(orderNum, false)));
        return intent;
    }

    /** Stars, text and two reasons are sent; the server keeps them and the page shows them again when reopened. */
    @Test
    public void submitsTheRatingAndShowsItWhenReopened() throws Exception {
        Host.start();
        String orderNum = ServerOrders.buy();

        PurchaseAndCommentActivity activity = Robolectric.buildActivity(PurchaseAndCommentActivity.class,
                commentIntent(orderNum)).setup().get();
        Host.idle();
        // Tapping the fourth star sets the rating to 4, which the reopened screen's StarGradeView
        // must report.
        activity.findViewById(R.id.purchase_star4).performClick();
        ((EditText) activity.findViewById(R.id.et_comment_content)).setText("fast enough");
        activity.findViewById(R.id.cb_open_too_long).performClick();
        activity.findViewById(R.id.cb_signal_weak).performClick();
        // Host.idle lets the submit request finish, so the activity has called finish before it is
        // checked.
        activity.findViewById(R.id.btn_comment_submit).performClick();
        Host.idle();
        assertTrue(activity.isFinishing());

        PurchaseAndCommentActivity again = Robolectric.buildActivity(PurchaseAndCommentActivity.class,
                commentIntent(orderNum)).setup().get();
        Host.idle();
        // The second screen is a new activity with a fresh intent, so these values can only come
        // from what the server kept.
        assertEquals(4, ((StarGradeView) again.findViewById(R.id.star_grade)).getStarValue());
        assertEquals("fast enough", ((EditText) again.findViewById(R.id.et_comment_content)).getText().toString());
        assertTrue(((CompoundButton) again.findViewById(R.id.cb_open_too_long)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.cb_signal_weak)).isChecked());
        // The reason left unticked must stay unchecked, which shows the reasons are restored one
        // by one and not all set together.
        assertFalse(((CompoundButton) again.findViewById(R.id.cb_can_not_open)).isChecked());
    }

    /** Without stars nothing is sent and the page stays open. */
    @Test
    public void needsAStarRating() throws Exception {
        Host.start();
        String orderNum = ServerOrders.buy();
        PurchaseAndCommentActivity activity = Robolectric.buildActivity(PurchaseAndCommentActivity.class,
                commentIntent(orderNum)).setup().get();
        Host.idle();

        activity.findViewById(R.id.btn_comment_submit).performClick();
        Host.idle();

        // With no star value the submit is refused on the device: the screen does not finish, and
        // the toast names the missing score.
        assertFalse(activity.isFinishing());
        assertEquals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                activity.getString(R.string.comment_submit_need_score));
    }
}
