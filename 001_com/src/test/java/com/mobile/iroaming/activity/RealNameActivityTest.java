/*
 * Walks through the real-name upload under native graphics. A camera app and the camera permission
 * are registered, and RealNameActivity is opened as an activity would start it. The test taps a
 * document type and the photo tile, writes a JPEG to the file the capture intent points at, and
 * returns the capture result. Once the preview loads and submit is enabled, the upload is sent.
 * The test then checks the success panel, the document type the server received, and that the
 * register call now reports a real name.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;
import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import api.ApiClientHolder;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealNameActivityTest {

    /** Document type, a photo from the camera app, upload: the server accepts it and the page shows success. */
    @Test
    public void uploadsTheCameraPhotoForRecognition() throws Exception {
        StubServer server = Host.start();
        // The phone's camera app, and the user's camera permission.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Capture";
        // Both the resolvable ACTION_IMAGE_CAPTURE handler and the CAMERA grant are set before the
        // activity is built, so the take-photo tap has a camera to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // As RealNameManager opens it (RealNameActivity.start from an activity).
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RealNameActivity.Companion.start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        RealNameActivity activity = Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();

        // The second passport tile picks the document type that the server later receives as
        // CHINA_PASSPORT.
        activity.findViewById(R.id.fl_passport_two).performClick();
        activity.findViewById(R.id.fl_take_photo).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera app writes its photo to the file behind EXTRA_OUTPUT.
        File[] shots = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file must be in the pictures folder: the screen made it before starting the
        // camera, and the test writes the photo into it.
        assertEquals(1, shots.length);
        try (FileOutputStream out = new FileOutputStream(shots[0])) {
            // A 64x48 bitmap compressed as JPEG at quality 90 gives a real image file for the
            // preview to decode.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        View submit = activity.findViewById(R.id.bt_submit);
        // Submit starts disabled and must stay so until the photo preview is shown.
        assertFalse(submit.isEnabled());
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        // Glide decodes the preview on its own threads; submit opens once it is shown.
        for (int i = 0; i < 100 && !submit.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(submit.isEnabled());

        submit.performClick();
        Host.idle();

        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_real_name_success).getVisibility());
        // The server got the chosen document type, and now knows the device's real name (its register answer says so).
        List<JsonObject> uploads = ReflectionHelpers.getField(server, "realNameUploads");
        assertEquals("CHINA_PASSPORT", uploads.get(uploads.size() - 1).get("idType").getAsString());
        // The register call is made directly through ApiClientHolder's long-timeout API with an
        // empty map, not through any screen, to read what the server now reports for the device.
        assertTrue(ApiClientHolder.getInstance().getLongTimeoutApi().registerCall(new HashMap<>()).execute()
                .body().getData().isHasHongKongRealName());
    }
}
