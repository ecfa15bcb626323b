/*
 * Queries the content provider at the card URI with a countryCode parameter, and calls its config
 * method. With the calling package set to the assistant's and no orders stored, the first row has
 * 0 in column 0 and a JSON card in column 1 with zero available orders and an allAvailableOrderNum
 * key. Where no calling package is set, column 0 holds 2001. A config call with null extras
 * returns code 2004.
 */
package com.mobile.iroaming.zalraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;
import app.util.OrderLocalStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZalraRiaInfoProviderTest {

    private static final Uri URI = Uri.parse("content://com.mobile.iroaming.zalraria/card");

    @Test
    public void queryGivesTheAreaSummaryOfACountry() throws Exception {
        OrderLocalStore.saveOrders(null); // a phone that holds no orders (the cache outlives earlier tests)
        // The assistant asks for the card of the country the user travels to.
        ZalraRiaInfoProvider provider = Robolectric.setupContentProvider(ZalraRiaInfoProvider.class,
                "com.mobile.iroaming.zalraria");
        // The provider checks who calls; the refusal test below sets no calling package.
        shadowOf(provider).setCallingPackage("com.vivo.assistant");
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(URI.buildUpon().appendQueryParameter("countryCode", "JP").build(), null, null, null, null);
        assertTrue(c.moveToFirst());
        // Column 2 is passed as the assertion message, so a non-zero code prints its text.
        assertEquals(c.getString(2), 0, c.getInt(0));
        JSONObject card = new JSONObject(c.getString(1));
        assertEquals(0, card.getInt("availableOrderNum"));
        assertTrue(card.has("allAvailableOrderNum"));
        c.close();
    }

    @Test
    public void unknownCallerIsRefused() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(URI.buildUpon().appendQueryParameter("countryCode", "JP").build(), null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(2001, c.getInt(0));
        c.close();
    }

    @Test
    public void callWithoutExtrasIsRejected() {
        Bundle result = RuntimeEnvironment.getApplication().getContentResolver()
                .call(URI, "config", null, null);
        assertEquals(2004, result.getInt("code"));
    }
}
