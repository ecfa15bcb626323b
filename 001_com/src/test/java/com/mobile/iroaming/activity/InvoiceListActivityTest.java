package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;

import java.util.List;
import java.util.Map;

import app.util.PlanUtil;
import server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The server stand-in invoices only paid orders that cost something and its payment stays unpaid for the app,
 * so the test alone marks an order paid there to reach the invoice form; the other test takes the refusal path.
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

    /** The server's order, paid (test side only, as the server's payment notice would leave it). */
    private static JsonObject paid(StubServer server, String orderNum) {
        synchronized (server) {
            JsonObject order = ReflectionHelpers.<Map<String, JsonObject>>getField(server, "orders").get(orderNum);
            order.addProperty("payStatus", 2);
            order.addProperty("orderStatus", 2);
            return order;
        }
    }

    /** The invoice list as the profile tab opens it (no extras). */
    private static InvoiceListActivity openInvoiceList() throws Exception {
        InvoiceListActivity activity = Robolectric.buildActivity(InvoiceListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoiceListActivity.class)).setup().get();
        Host.idle();
        return activity;
    }

    /** The invoice history as the list's menu item opens it. */
    private static InvoiceHistoryListActivity openHistory(InvoiceListActivity list) throws Exception {
        ((com.mobile.iroaming.widget.IroamingToolBar) list.findViewById(R.id.invoice_title_layout)).getMenuItemView(0).performClick();
        Intent history = shadowOf(list).getNextStartedActivity();
        assertEquals(InvoiceHistoryListActivity.class.getName(), history.getComponent().getClassName());
        InvoiceHistoryListActivity activity = Robolectric.buildActivity(InvoiceHistoryListActivity.class, history)
                .setup().get();
        Host.idle();
        return activity;
    }

    /**
     * Opened from the profile tab (no extras): the history is empty before any application; a paid order is
     * listed, selected and checked as a batch; the server keeps an invoice application and its form opens; the
     * history then lists the invoice and opens its form again.
     */
    @Test
    public void invoicesAPaidOrderThroughItsForm() throws Exception {
        StubServer server = Host.start();
        String orderNum = ServerOrders.buy();
        JsonObject order = paid(server, orderNum);
        InvoiceListActivity activity = openInvoiceList();
        InvoiceHistoryListActivity empty = openHistory(activity);
        assertTrue(showsDescription(empty.findViewById(R.id.common_loading), empty.getString(R.string.has_no_invloce_history)));

        Screen.click(activity.findViewById(R.id.invoice_list), order.get("comboName").getAsString());
        assertEquals(activity.getString(R.string.order_invoice_count, "1"),
                ((android.widget.TextView) activity.findViewById(R.id.tv_select_order_count)).getText().toString());
        activity.findViewById(R.id.invoice_next_step).performClick();
        Host.idle();

        List<JsonObject> invoices = ReflectionHelpers.getField(server, "invoices");
        JsonObject invoice = invoices.get(invoices.size() - 1);
        assertEquals(orderNum, invoice.getAsJsonArray("orderNums").get(0).getAsString());
        String form = "https://service.example/h5/invoice.html?invoiceId=" + invoice.get("invoiceId").getAsString();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseHtmlActivity.class.getName(), page.getComponent().getClassName());
        BaseHtmlActivity html = Robolectric.buildActivity(BaseHtmlActivity.class, page).setup().get();
        Host.idle();
        assertEquals(form, shadowOf(html.webView).getLastLoadedUrl());

        InvoiceHistoryListActivity history = openHistory(activity);
        View list = history.findViewById(R.id.invoice_list);
        Screen.await(list, history.getString(R.string.invoice_status_invoicing));
        Screen.click(list, PlanUtil.formatPriceText(0, order.get("payAmount").getAsInt()));
        Host.idle();
        assertEquals(form, shadowOf(history).getNextStartedActivity().getStringExtra("loadUrl"));
    }

    /**
     * A pull refreshes the history and the person taps the invoice as the new page arrives, before the list is
     * laid out again: the tap opens nothing and the app goes on; once laid out, a tap opens the invoice's form.
     */
    @Test
    public void aTapAsTheHistoryRefreshesWaitsForTheLayout() throws Exception {
        StubServer server = Host.start();
        JsonObject order = paid(server, ServerOrders.buy());
        InvoiceListActivity activity = openInvoiceList();
        Screen.click(activity.findViewById(R.id.invoice_list), order.get("comboName").getAsString());
        activity.findViewById(R.id.invoice_next_step).performClick();
        Host.idle();
        assertEquals(BaseHtmlActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        InvoiceHistoryListActivity history = openHistory(activity);
        View list = history.findViewById(R.id.invoice_list);
        String price = PlanUtil.formatPriceText(0, order.get("payAmount").getAsInt());
        View row = Screen.await(list, price);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // the person's tap comes in right as the new page is shown, before the next frame lays the list out again
        final View tapped = row;
        RecyclerView.AdapterDataObserver tap = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                new Handler(Looper.getMainLooper()).postAtFrontOfQueue(tapped::performClick);
            }
        };
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        adapter.registerAdapterDataObserver(tap);
        ((VSmartRefreshLayout) history.findViewById(R.id.invoice_refresh_layout)).s0();
        Host.idle();
        adapter.unregisterAdapterDataObserver(tap);
        assertNull(shadowOf(history).getNextStartedActivity());

        // laid out again, the row opens its invoice's form (earlier tests' invoices of the same price may be listed too)
        Screen.click(list, price);
        Host.idle();
        assertTrue(shadowOf(history).getNextStartedActivity().getStringExtra("loadUrl")
                .startsWith("https://service.example/h5/invoice.html?invoiceId="));
    }

    /** Opened from the profile tab: an unpaid order is not invoiceable, the list is empty and next step asks for a selection. */
    @Test
    public void showsNothingToInvoiceAndAsksForASelection() throws Exception {
        Host.start();
        ServerOrders.buy();

        InvoiceListActivity activity = openInvoiceList();

        assertEquals(View.GONE, activity.findViewById(R.id.invoice_list).getVisibility());
        assertTrue(showsDescription(activity.findViewById(R.id.common_loading), activity.getString(R.string.has_no_invloce_order)));
        assertFalse(activity.findViewById(R.id.cb_invoice).isEnabled());
        activity.findViewById(R.id.invoice_next_step).performClick();
        assertEquals(activity.getString(R.string.please_select_order_for_invoice), ShadowToast.getTextOfLatestToast());
    }
}
