package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.IroamingToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import app.util.CopyUtils;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    /**
     * Opened as the enable-failure help opens the partner's service page (title, clip bar, not full screen), here
     * with a local page: the page loads, the finished page shows the clip bar that copies the consult text, and
     * the page's nativeMethod.toActivity("order") opens the orders tab.
     */
    @Test
    public void showsALocalPageWithClipBarAndJsInterface() throws Exception {
        Host.start();
        Context app = RuntimeEnvironment.getApplication();
        File page = new File(app.getFilesDir(), "service.html");
        try (FileWriter writer = new FileWriter(page)) {
            writer.write("<html><body><script>nativeMethod.toActivity('order')</script></body></html>");
        }
        String uri = "file://" + page.getAbsolutePath();
        CopyUtils.setConsultOrderNo("O123");
        Intent intent = new Intent(app, CommonWebViewActivity.class);
        intent.putExtra("extra_title", "Service");
        intent.putExtra("has_clip_bar", true);
        intent.putExtra("uri", uri);
        intent.putExtra("is_set_full_screen", false);

        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();

        WebView webView = activity.webView;
        assertEquals(uri, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Service", ((IroamingToolBar) activity.findViewById(R.id.title_layout)).getTitle().toString());
        // The engine reports the finished page.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, uri);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clip_float_bar_layout).getVisibility());
        activity.findViewById(R.id.clip_float_bar_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(CopyUtils.getConsultOrderText(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.clip_float_bar_layout).getVisibility());

        // The page's script calls the JS interface.
        ((CommonWebViewActivity) shadowOf(webView).getJavascriptInterface("nativeMethod")).toActivity("order");
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("page", -1));
    }

    /** A page of another site whose name merely contains a trusted domain's name gets no account cookies. */
    @Test
    public void writesNoCookiesForAHostThatOnlyContainsATrustedName() throws Exception {
        Host.start();
        String uri = "https://examplevendorfans.test/travel.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        intent.putExtra("uri", uri);
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();

        // The engine reports the page starting.
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, uri, null);
        assertNull(CookieManager.getInstance().getCookie(uri));
    }
}
