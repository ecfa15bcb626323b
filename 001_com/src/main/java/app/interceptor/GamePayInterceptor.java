/*
 * Authentication step of the interceptor chain. It sends the request's key, appId, openId and
 * token, along with the host package name, to AccountInfoCommand.requestAuthentic, then routes on
 * the result code. Result 0 lets the chain continue, -500 opens a jump page, and any other code
 * goes to the request's error callback.
 */
package app.interceptor;

import android.app.Activity;

import app.authentic.AuthenticRequest;
import app.callback.AuthenticCallback;
import app.jump.JumpUtils;
import app.params.AuthenticParams;
import app.url.UrlUtils;

import com.vivo.unionsdk.utils.LogUtils;

import web.jump.AccountInfoCommand;

import java.util.HashMap;

public class GamePayInterceptor implements Interceptor2 {

    @Override
    public void intercept(Continuation chain) {
        LogUtils.debug("Authentic.GamePayInterceptor", "GamePayInterceptor start !");
        // The chain must be an AuthenticRequest; any other Continuation fails this cast with
        // ClassCastException.
        AuthenticRequest request = (AuthenticRequest) chain;
        Activity activity = request.getActivity();
        String pkg = activity.getPackageName();
        AuthenticParams params = new AuthenticParams();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("key", request.getKey());
        parms.put("appId", request.getAppId());
        parms.put("openId", request.getOpenId());
        parms.put("token", request.getToken());
        params.setParams(parms);
        AccountInfoCommand.getInstance().requestAuthentic(params, new AuthenticCallback() {

            @Override
            public void onResult(int result) {
                if (result == 0) {
                    request.proceed();
                } else if (result == -500) {
                    String url = "vivounion://host.example/openjump";
                    HashMap<String, String> params = new HashMap<>();
                    params.put("j_type", String.valueOf(1002));
                    params.put("type", "2");
                    Activity activity = request.getActivity();
                    url = UrlUtils.buildUrl(url, params);
                    JumpUtils.jump(activity, url, activity.getPackageName(), params);
                } else {
                    request.onError().onResult(result);
                }
            }
        }, pkg);
    }
}
