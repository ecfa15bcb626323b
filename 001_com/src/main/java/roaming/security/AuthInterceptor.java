package roaming.security;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mobile.iroaming.bean.SecretDataBean;
import com.mobile.iroaming.net.DeviceNumNullException;
import com.mobile.iroaming.net.SecretException;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.prefs.PrefSettings;
import app.util.OrderLocalStore;
import app.util.SignUtil;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the registered device number to every form request and signs it with the stored secret
 * (SignUtil: random, ts, s). Without a device number (except for user/register.do) it throws
 * DeviceNumNullException, without a secret (except for user/getSecret.do and user/register.do)
 * SecretException; the server refuses an unknown device or a bad signature with the same
 * meaning. RetryPredicate repairs both and retries.
 */
public class AuthInterceptor implements Interceptor {
    private static final String TAG = "AuthInterceptor";
    /** Server answer: the device number is unknown. */
    public static final int RETCODE_DEVICE_UNKNOWN = 10001;
    /** Server answer: the signature does not match the device's secret. */
    public static final int RETCODE_SIGN_INVALID = 10002;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!(request.body() instanceof FormBody)) {
            return chain.proceed(request);
        }
        String path = request.url().encodedPath();
        boolean isRegister = path.endsWith("user/register.do");
        boolean isSecret = path.endsWith("user/getSecret.do");

        FormBody oldBody = (FormBody) request.body();
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < oldBody.size(); i++) {
            params.put(oldBody.name(i), oldBody.value(i));
        }
        String deviceNum = PrefSettings.getInstance(BaseLib.getContext()).getRegDeviceId();
        if (!TextUtils.isEmpty(deviceNum)) {
            params.put("deviceNum", deviceNum);
        } else if (!isRegister) {
            throw new DeviceNumNullException("no device number for " + path);
        }
        SecretDataBean secret = OrderLocalStore.getSecret();
        boolean hasSecret = secret != null && !TextUtils.isEmpty(secret.getSecret());
        if (hasSecret) {
            SignUtil.addSignature(params);
        } else if (isRegister || isSecret) {
            SignUtil.addSignatureWithoutSecret(params);
        } else {
            throw new SecretException("no secret for " + path);
        }

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        Response response = chain.proceed(request.newBuilder().method(request.method(), builder.build()).build());

        int retcode = readRetcode(response);
        if (retcode == RETCODE_DEVICE_UNKNOWN && !isRegister) {
            response.close();
            throw new DeviceNumNullException("device number refused for " + path);
        }
        if (retcode == RETCODE_SIGN_INVALID && !isSecret) {
            response.close();
            throw new SecretException("signature refused for " + path);
        }
        return response;
    }

    private int readRetcode(Response response) {
        try {
            JsonObject json = JsonParser.parseString(response.peekBody(1024 * 1024).string()).getAsJsonObject();
            return json.has("retcode") ? json.get("retcode").getAsInt() : 0;
        } catch (Exception e) {
            VLog.d(TAG, "no retcode in response: " + e.getMessage());
            return 0;
        }
    }
}
