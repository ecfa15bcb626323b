package com.mobile.iroaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.iroaming.activity.GuaidActivity;
import com.mobile.iroaming.activity.MainActivity;
import com.torviria.widget.dialog.f_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command's host (see README): Robolectric creates App as Android would, then MainActivity is launched
 * as the launcher does it, or with -Duri=... as `am start -d URI` does. It prints the texts on screen and writes
 * the window as a PNG (-Dpng=..., default target/start.png). On a first start that is the guide with its consent
 * dialog; -Dagree=yes accepts it as the person would (-Dagreed=yes: agreed on an earlier start). Only the host's
 * part is here: the device's feature property, the soft-SIM service bound at its component and the server stand-in.
 * App is created when Host.start gets to it (lazily), after the phone's stored state and system services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi") // a 1080 x 2340 phone screen, the size of the PNG
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyLoad.ON)
public class StartApp {

    @Test
    public void start() throws Exception {
        if ("yes".equals(System.getProperty("agreed"))) {
            // a user who agreed to the terms on an earlier start (what the guide screen stores on consent), on the
            // phone's storage before the app's process starts
            Host.agreedBeforeStart();
        }
        Host.start();
        String uri = System.getProperty("uri", "");
        Intent intent = uri.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClassName("com.mobile.iroaming", MainActivity.class.getName());
        android.app.Activity activity = onTop(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
        Dialog dialog = null;
        if (activity instanceof GuaidActivity) {
            // first start: the person taps "enter", which shows the consent; with -Dagree=yes they accept it and
            // the main screen opens
            activity.findViewById(R.id.btn_enter_home_page).performClick();
            Host.idle();
            dialog = ShadowDialog.getLatestDialog();
            if ("yes".equals(System.getProperty("agree"))) {
                ((f_2) dialog).g(DialogInterface.BUTTON_POSITIVE).performClick();
                Host.idle();
                dialog = null;
                activity = onTop(activity);
            }
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("=== " + activity.getClass().getSimpleName() + " shows:\n" + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            StringBuilder dialogTexts = new StringBuilder();
            collect(window, dialogTexts);
            System.out.println("=== its dialog shows:\n" + dialogTexts);
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, 1080, window.getMeasuredHeight());
            canvas.translate(0, (2340 - window.getMeasuredHeight()) / 2f);
            window.draw(canvas);
        }
        String png = System.getProperty("png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== window written to " + png);
    }

    /** The screen the activity started is on top: what the person sees now (first start: the guide; a deep link's screen). */
    private static android.app.Activity onTop(android.app.Activity activity) throws Exception {
        Host.idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return activity;
        }
        android.app.Activity top = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next)
                .setup().get();
        Host.idle();
        return top;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
