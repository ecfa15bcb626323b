package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Payment stays unpaid with the server stand-in and it invoices only paid orders that cost
 * something, so the invoice screens are reached here with nothing to invoice: their empty and refusal paths.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceListActivityTest {

    private static boolean showsDescription(View view, String text) {
        if (text.contentEquals(String.valueOf(view.getContentDescription())) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsDescription(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opened from the profile tab: an unpaid order is not invoiceable, the list is empty and next step asks for a selection. */
    @Test
    public void showsNothingToInvoiceAndAsksForASelection() throws Exception {
        Host.start();
        ServerOrders.buy();

        InvoiceListActivity activity = Robolectric.buildActivity(InvoiceListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoiceListActivity.class)).setup().get();
        Host.idle();

        assertEquals(View.GONE, activity.findViewById(R.id.invoice_list).getVisibility());
        assertTrue(showsDescription(activity.findViewById(R.id.common_loading), activity.getString(R.string.has_no_invloce_order)));
        assertFalse(activity.findViewById(R.id.cb_invoice).isEnabled());
        activity.findViewById(R.id.invoice_next_step).performClick();
        assertEquals(activity.getString(R.string.please_select_order_for_invoice), ShadowToast.getTextOfLatestToast());
    }

    /** The history menu item opens the invoice history, which is empty before any application. */
    @Test
    public void opensAnEmptyInvoiceHistory() throws Exception {
        Host.start();
        ServerOrders.buy();
        InvoiceListActivity list = Robolectric.buildActivity(InvoiceListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoiceListActivity.class)).setup().get();
        Host.idle();

        ((com.mobile.iroaming.widget.IroamingToolBar) list.findViewById(R.id.invoice_title_layout)).getMenuItemView(0).performClick();
        Intent history = shadowOf(list).getNextStartedActivity();
        assertNotNull(history);
        assertEquals(InvoiceHistoryListActivity.class.getName(), history.getComponent().getClassName());

        InvoiceHistoryListActivity activity = Robolectric.buildActivity(InvoiceHistoryListActivity.class, history)
                .setup().get();
        Host.idle();
        assertTrue(showsDescription(activity.findViewById(R.id.common_loading), activity.getString(R.string.has_no_invloce_history)));
    }
}
