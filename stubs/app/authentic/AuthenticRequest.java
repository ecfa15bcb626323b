// Stand-in for the union (game-pay) SDK's authentication request (app.authentic.AuthenticRequest): the
// chain its interceptors run on. proceed() runs the next interceptor; past the last one it only logs.
package app.authentic;

import android.app.Activity;
import android.util.Log;

import app.callback.AuthenticCallback;
import app.interceptor.Interceptor2;

import java.util.Iterator;
import java.util.List;

public class AuthenticRequest implements Interceptor2.Continuation {
    private final Activity activity;
    private final String key;
    private final String appId;
    private final String openId;
    private final String token;
    private final AuthenticCallback callback;
    private final Iterator<Interceptor2> interceptors;

    public AuthenticRequest(Activity activity, String key, String appId, String openId, String token,
            AuthenticCallback callback, List<Interceptor2> interceptors) {
        this.activity = activity;
        this.key = key;
        this.appId = appId;
        this.openId = openId;
        this.token = token;
        this.callback = callback;
        this.interceptors = interceptors.iterator();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void proceed() {
        if (interceptors.hasNext()) {
            interceptors.next().intercept(this);
        } else {
            Log.i("AuthenticRequest", "chain done");
        }
    }

    /** The caller's callback (null when none was given). */
    public AuthenticCallback onError() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getKey() {
        return key;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }
}
