// Stand-in for the maker's intention-kit skill callback (skillcallback.SkillCallback): what a skill method gets to
// report its progress and its result; passes them to the assistant's WelbeZoCallback.
package skillcallback;

import android.os.Bundle;

import com.vivo.intentionkit.skill.StatusCode;

import skilllog.SkillLogger;
import welbezo.WelbeZoCallback;
import welbezo.WelbeZoRequest;

/**
 * Copies the result bundle, fills in a missing retCode (0 on SUCCESS, else 1) and resultType,
 * logs, then forwards results and progress to a non-null callback.
 */
public class SkillCallback {
    private static final String TAG = "SkillCallback";
    private final WelbeZoCallback callback;

    public SkillCallback(WelbeZoCallback callback) {
        this.callback = callback;
    }

    public void onResult(WelbeZoRequest request, StatusCode code, Bundle data) {
        Bundle bundle = data == null ? new Bundle() : new Bundle(data);
        if (!bundle.containsKey("retCode")) {
            bundle.putInt("retCode", code == StatusCode.SUCCESS ? 0 : 1);
        }
        if (!bundle.containsKey("resultType")) {
            bundle.putString("resultType", "3rd_app_call");
        }
        SkillLogger.debug(TAG, "onResult: code=" + code + ", data=" + bundle);
        if (callback != null) {
            callback.onResult(request, code == StatusCode.SUCCESS, bundle);
        }
    }

    public void onSkillProgress(WelbeZoRequest request, long progress, long total) {
        SkillLogger.debug(TAG, "onSkillProgress: " + progress + "/" + total);
        if (callback != null) {
            callback.onProgress(request, progress, total);
        }
    }
}
