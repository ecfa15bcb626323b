/*
 * Lets the chain continue only when VersionManager reports support for "authentic". Otherwise it
 * opens a jump page instead of proceeding.
 */
package app.interceptor;

import android.app.Activity;

import app.authentic.AuthenticRequest;
import app.jump.JumpUtils;
import app.url.UrlUtils;

import com.vivo.unionsdk.utils.LogUtils;

import web.jump.VersionManager;

import java.util.HashMap;

public class VersionInterceptor implements Interceptor2 {

    /**
     * Builds the jump URL with j_type 1002 and type 1 through UrlUtils, then passes the URL, the
     * host package and the params to JumpUtils. The chain must be an AuthenticRequest for the
     * activity lookup.
     */
    private void showDialog(Continuation chain) {
        Activity activity = ((AuthenticRequest) chain).getActivity();
        String url = "vivounion://host.example/openjump";
        HashMap<String, String> params = new HashMap<>();
        params.put("j_type", String.valueOf(1002));
        params.put("type", "1");
        url = UrlUtils.buildUrl(url, params);
        JumpUtils.jump(activity, url, activity.getPackageName(), params);
    }

    @Override
    public void intercept(Continuation chain) {
        LogUtils.debug("Authentic.VersionInterceptor", "VersionInterceptor start !");
        if (VersionManager.getInstance().isSupported("authentic")) {
            LogUtils.debug("Authentic.VersionInterceptor", "VersionInterceptor OK !");
            chain.proceed();
        } else {
            LogUtils.debug("Authentic.VersionInterceptor", "VersionInterceptor failed And Go Dialog !");
            // The chain is not continued after the jump page opens.
            showDialog(chain);
        }
    }
}
