package roaming.security;

import com.vivo.ic.VLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call's URL, HTTP code and duration. The body is never read or consumed.
 */
public class ResponseLogInterceptor implements Interceptor {
    private static final String TAG = "ResponseLogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        VLog.i(TAG, "request: " + request.url() + " (code: " + response.code() + ", "
                + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
