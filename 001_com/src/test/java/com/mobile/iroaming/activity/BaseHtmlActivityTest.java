package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import app.prefs.PrefSettings;

@RunWith(RobolectricTestRunner.class)
public class BaseHtmlActivityTest {

    /** What the page's script gets from window.<name>.call(args). */
    private static String callFromPage(Object handler, String args) throws Exception {
        Method call = handler.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        return (String) call.invoke(handler, args);
    }

    private static final String FORM = "https://service.example/h5/invoice.html?invoiceId=7";

    /** As the invoice screens open the invoice form (bun.layoutId, loadUrl). */
    private static BaseHtmlActivity openForm() throws Exception {
        Bundle bun = new Bundle();
        bun.putInt("layoutId", R.layout.roaming_html_main_with_title);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseHtmlActivity.class);
        intent.putExtra("bun", bun);
        intent.putExtra("loadUrl", FORM);
        BaseHtmlActivity activity = Robolectric.buildActivity(BaseHtmlActivity.class, intent).setup().get();
        Host.idle();
        return activity;
    }

    /**
     * Opened as the invoice screens open the invoice form (bun.layoutId, loadUrl): the form URL is loaded, and
     * the page's JS bridge answers getDeviceId with the registered device and closes the page with finishActivity.
     */
    @Test
    public void loadsTheFormAndAnswersTheJsBridge() throws Exception {
        Host.start();
        ServerOrders.buy();
        BaseHtmlActivity activity = openForm();

        assertEquals(FORM, shadowOf(activity.webView).getLastLoadedUrl());
        JSONObject device = new JSONObject(callFromPage(shadowOf(activity.webView).getJavascriptInterface("getDeviceId"), ""));
        assertTrue(device.getBoolean("result"));
        assertEquals(PrefSettings.getInstance(activity).getRegDeviceId(), device.getString("deviceId"));
        assertFalse(activity.isFinishing());
        callFromPage(shadowOf(activity.webView).getJavascriptInterface("finishActivity"), "{\"isNeedAnimation\":true}");
        assertTrue(activity.isFinishing());
    }

    /** A page that fails to load gives way to the network-error page, whose refresh loads the page again. */
    @Test
    public void showsTheErrorPageAndReloads() throws Exception {
        Host.start();
        BaseHtmlActivity activity = openForm();
        WebView webView = activity.webView;
        View blank = activity.findViewById(R.id.error_blank);
        assertEquals(View.GONE, blank.getVisibility());

        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", FORM);
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, blank.getVisibility());
        ReflectionHelpers.setField(shadowOf(webView), "lastUrl", null);
        Screen.click(blank, activity.getString(R.string.click_to_refresh));
        Host.idle();
        assertEquals(FORM, shadowOf(webView).getLastLoadedUrl());
    }

    /** A deep link naming a page of a site outside the trusted domains closes the screen and loads nothing. */
    @Test
    public void refusesADeepLinkToAnotherSite() throws Exception {
        Host.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseHtmlActivity.class);
        intent.setData(Uri.parse("vivoroaming://web?url=" + Uri.encode("https://news.example.org/today.html") + "&pkg=com.example.reader"));
        BaseHtmlActivity activity = Robolectric.buildActivity(BaseHtmlActivity.class, intent).setup().get();
        Host.idle();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
    }

    /** A new intent to the open screen loads the page it names, with the cookies synced again. */
    @Test
    public void loadsThePageOfANewIntent() throws Exception {
        Host.start();
        BaseHtmlActivity activity = openForm();
        String next = "https://service.example/h5/invoice.html?invoiceId=8";

        activity.onNewIntent(new Intent(activity, BaseHtmlActivity.class).putExtra("loadUrl", next));
        Host.idle();
        assertEquals(next, shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(next).contains("vvc_status=0"));
    }
}
