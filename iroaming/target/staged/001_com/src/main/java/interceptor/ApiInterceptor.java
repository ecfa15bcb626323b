package interceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.util.SignUtil;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs the form requests of the configuration service (ApiClient, .../api/ptp/) with random, ts
 * and s; that service shares no secret with the device, so the signature is keyless.
 */
public class ApiInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!(request.body() instanceof FormBody)) {
            return chain.proceed(request);
        }
        FormBody oldBody = (FormBody) request.body();
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < oldBody.size(); i++) {
            params.put(oldBody.name(i), oldBody.value(i));
        }
        SignUtil.addSignatureWithoutSecret(params);
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return chain.proceed(request.newBuilder().method(request.method(), builder.build()).build());
    }
}
