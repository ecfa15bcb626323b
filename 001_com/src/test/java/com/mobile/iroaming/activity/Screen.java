package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Test side: what a screen shows, and a click on the row that shows a text. */
final class Screen {
    private Screen() {
    }

    /** Lets a frame pass, so that views laid out after data arrived are drawn. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets time pass (more than the buy buttons' double-tap guard). */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The shown TextView with the text, once background work has brought it (at most ~10 s). */
    static TextView await(View root, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            frame();
            TextView view = find(root, text);
            if (view != null) {
                return view;
            }
            scrollLists(root);
            Thread.sleep(100);
        }
        throw new AssertionError("not shown: " + text + " in " + texts(root) + " (" + root.getVisibility() + " " + root.getWidth() + "x" + root.getHeight() + (root instanceof ViewGroup ? " children " + ((ViewGroup) root).getChildCount() : "") + (root instanceof RecyclerView ? " items " + ((RecyclerView) root).getAdapter().getItemCount() + " pad " + root.getPaddingTop() + "/" + root.getPaddingBottom() : "") + ")");
    }

    /** Scrolls every list under the view a little further down, as a user looking for a row does. */
    private static void scrollLists(View view) {
        if (view instanceof RecyclerView) {
            view.scrollBy(0, Math.max(1, view.getHeight() / 2));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The texts of every shown TextView under the view, joined by '|'. */
    static String texts(View view) {
        frame();
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The shown TextView under the view whose text equals the given text, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest view holding the text that listens for clicks. */
    static void click(View root, String text) throws InterruptedException {
        View view = await(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The orders the server stand-in now holds for the given plan. */
    @SuppressWarnings("unchecked")
    static List<JsonObject> orders(StubServer server, int comboId) throws Exception {
        Field field = StubServer.class.getDeclaredField("orders");
        field.setAccessible(true);
        List<JsonObject> out = new ArrayList<>();
        synchronized (server) {
            for (JsonObject order : ((Map<String, JsonObject>) field.get(server)).values()) {
                if (order.get("comboId").getAsInt() == comboId) {
                    out.add(order);
                }
            }
        }
        return out;
    }

    /** The one order the server stand-in took for the plan since it held the given number of them. */
    static JsonObject newOrder(StubServer server, int comboId, int before) throws Exception {
        List<JsonObject> orders = orders(server, comboId);
        assertEquals(before + 1, orders.size());
        return orders.get(orders.size() - 1);
    }

    /** The nearest view holding the text that is the given row. */
    static View row(View root, String text, int rowId) throws InterruptedException {
        View view = await(root, text);
        while (view.getId() != rowId) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The intent a location's plan row starts (the plan detail), as the location list gives it. */
    static Intent planRowIntent(int areaId, String comboName) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationDetailActivity.class)
                .putExtra("info", areaId).putExtra("from", 3);
        LocationDetailActivity location = Robolectric.buildActivity(LocationDetailActivity.class, intent).setup().get();
        Host.idle();
        row(location.findViewById(R.id.recycler_view), comboName, R.id.rl_item_plan).performClick();
        return shadowOf(location).getNextStartedActivity();
    }
}
