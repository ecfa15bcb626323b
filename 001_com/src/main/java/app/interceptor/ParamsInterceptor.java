/*
 * First-pass validation. It proceeds only when the request has a non-empty key, an activity and an
 * error callback.
 */
package app.interceptor;

import android.text.TextUtils;

import app.authentic.AuthenticRequest;

import com.vivo.unionsdk.utils.LogUtils;

import web.jump.VersionManager;

public class ParamsInterceptor implements Interceptor2 {

    @Override
    public void intercept(Continuation chain) {
        LogUtils.debug("Authentic.ParamsInterceptor", "params interceptor start !");
        AuthenticRequest request = (AuthenticRequest) chain;
        // Checks run in order and only the first failure is recorded. For example, an empty key
        // together with a null activity yields "key is null".
        String resultTips = "";
        if (TextUtils.isEmpty(request.getKey())) {
            resultTips = "key is null";
        } else if (request.getActivity() == null) {
            resultTips = "context is null";
        } else if (request.onError() == null) {
            resultTips = "callback is null";
        }
        if (TextUtils.isEmpty(resultTips)) {
            LogUtils.info("Authentic.ParamsInterceptor", "params verify is ok !");
            chain.proceed();
        } else {
            LogUtils.info("Authentic.ParamsInterceptor", "params verify is fail !" + resultTips);
            VersionManager.getInstance().reportError(100);
        }
    }
}
