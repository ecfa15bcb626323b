// Stand-in for the maker's update SDK download controller under its obfuscated name
// (com.vivo.upgradelibrary.common.upgrademode.h): the download notification/dialog side of an upgrade. There is no
// update server, so it only records and logs what it is told.
package com.vivo.upgradelibrary.common.upgrademode;

import android.util.Log;

public class h {
    private static final String TAG = "Upgrade.Download";
    private static volatile float notifiedProgress;
    private static volatile float state;
    private float progress;
    private boolean foreground;

    /** shows the prepare step */
    public void a() {
        Log.d(TAG, "prepare");
    }

    /** message for a status code */
    public String a(int code) {
        return "status " + code;
    }

    /** shows a status message */
    public void a(String message, int code) {
        Log.d(TAG, "status " + code + ": " + message);
    }

    /** starts / resumes at a progress, in the foreground or the background */
    public void a(float progress, boolean foreground) {
        this.progress = progress;
        this.foreground = foreground;
        Log.d(TAG, "download at " + progress + (foreground ? " (foreground)" : " (background)"));
    }

    /** retry offered */
    public void b() {
        Log.d(TAG, "retry");
    }

    /** closed */
    public void c() {
        Log.d(TAG, "close");
    }

    /** shown */
    public void h() {
        Log.d(TAG, "show");
    }

    /** notification progress */
    public static void a(float progress) {
        notifiedProgress = progress;
    }

    /** notification state / dialog progress */
    public static void b(int stateCode) {
        state = stateCode;
    }

    public static void b(float progress) {
        state = progress;
    }

    /** notification removed */
    public static void f() {
        notifiedProgress = 0;
    }
}
