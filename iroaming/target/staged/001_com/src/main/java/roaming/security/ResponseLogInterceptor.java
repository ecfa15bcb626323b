package roaming.security;

import com.vivo.ic.VLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call's URL, HTTP code and duration. The body is peeked, never consumed.
 */
public class ResponseLogInterceptor implements Interceptor {
    private static final String TAG = "ResponseLogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        VLog.i(TAG, "request: " + request.url() + " (code: " + response.code() + ", "
                + (System.currentTimeMillis() - start) + "ms) " + response.peekBody(2048).string());
        return response;
    }
}
