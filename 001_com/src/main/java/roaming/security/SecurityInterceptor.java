/*
 * Intercepts each OkHttp call and handles form bodies specially: their fields are encrypted
 * through SecurityKeyCipher before sending, and the reply body is decrypted before being passed
 * on. Requests with no body or a non-form body go through unchanged, and so does any request made
 * while NetworkUtil reports no connected network. Server results, and failures caught after
 * encryption, are reported per URL to DataReport. Failures during encryption, sending or
 * decryption on the form path are logged and become a synthetic HTTP 200 JSON response with an
 * error message and retcode instead of an exception.
 */
package roaming.security;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.response.BaseResponse;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.util.DataReport;
import app.util.GsonUtil;
import app.util.NetworkUtil;

/**
 * Encrypts form request bodies and decrypts responses through SecurityKeyCipher.
 */
public class SecurityInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        String mRequestUrl = "";
        String serverResponse = "";
        // An opaque token passed unchanged to SecurityKeyCipher for both encryption and
        // decryption; it is never parsed here.
        String deProtectorProduct = "AAAAfwAAAACV7AX1AAEAAAABDmZvckNvbnN0cnVjdG9yE2NvbS5tb2JpbGUuaXJvYW1pbmcQaG15Yk53Y3M5VDIwWVdFaglFbmZvcmNpbmcteyJwcm90ZWN0aW9uVGhyZWFkTW9kZSI6MCwic2VjdXJpdHlNb2RlIjoyNTV9AA";

        try {
            mRequestUrl = originalRequest.url().toString();

            // With no connected network the request goes out untouched, with no encryption and no
            // DataReport call; any exception it throws reaches the outer catch and is rethrown as
            // an IOException.
            if (!NetworkUtil.hasConnectedNetwork(BaseLib.getContext())) {
                return chain.proceed(originalRequest);
            }

            // leaving this block without a return falls through to the fallback response below
            process:
            try {
                byte[] responseBytes;
                if (originalRequest.body() == null) {
                    Response response = chain.proceed(originalRequest);
                    try {
                        if (response.isSuccessful()) {
                            DataReport.reportInterfaceResult(mRequestUrl, "1", ""); // 走原生请求时，监控接口失败率逻辑只要接口返回成功就算成功
                        } else {
                            // peekBody copies the body without consuming it, so the caller still
                            // receives the full unread response.
                            DataReport.reportInterfaceResult(mRequestUrl, "0", new String(response.peekBody(Long.MAX_VALUE).bytes()));
                        }
                    } catch (Exception exception) {
                        VLog.e("SecurityInterceptor", "originalRequest.body() == null error: " + exception);
                    }
                    return response;
                }
                // 非表单请求体直接走原始请求
                if (!(originalRequest.body() instanceof FormBody)) {
                    Response response = chain.proceed(originalRequest);
                    try {
                        if (response.isSuccessful()) {
                            DataReport.reportInterfaceResult(mRequestUrl, "1", ""); // 走原生请求时，监控接口失败率逻辑只要接口返回成功就算成功
                        } else {
                            DataReport.reportInterfaceResult(mRequestUrl, "0", new String(response.peekBody(Long.MAX_VALUE).bytes()));
                        }
                    } catch (Exception exception) {
                        VLog.e("SecurityInterceptor", "body is not FormBody: " + exception);
                    }
                    return response;
                }

                FormBody oldBody = (FormBody) originalRequest.body();
                // Duplicate form names collapse: for fields a=1 and a=2 the map keeps only a=2.
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < oldBody.size(); i++) {
                    map.put(oldBody.name(i), oldBody.value(i));
                }

                Request request = null;
                try {
                    SecurityKeyCipher securityKeyCipher = SecurityKeyCipher
                            .getInstanceForTransmitOnly(BaseLib.getContext(), deProtectorProduct);
                    Map<String, String> encryptedMap = securityKeyCipher
                            .toSecurityMapV2(map, 6);

                    FormBody.Builder builder = new FormBody.Builder();
                    // The fields are rebuilt in HashMap iteration order, so the original field
                    // order is not preserved.
                    for (String key : encryptedMap.keySet()) {
                        builder.add(key, encryptedMap.get(key));
                    }
                    FormBody requestBody = builder.build();

                    Request.Builder requestBuilder = originalRequest.newBuilder();
                    // Only the body is replaced; the URL, headers and HTTP method come from the
                    // original request.
                    request = requestBuilder.method(originalRequest.method(), requestBody).build();
                } catch (SecurityKeyException e) {
                    VLog.e("SecurityInterceptor", "encrypt request body error:" + e.getMessage() + " "
                            + e.getErrorCode(), e);
                }

                // A null request means encryption failed and was already logged; the break skips
                // the remaining steps and lands on the fallback response after the outer try.
                if (request == null) {
                    break process;
                }
                Response response = chain.proceed(request);
                // bytes() consumes the body, which is why a fresh ResponseBody is built from the
                // decrypted text below.
                responseBytes = response.body().bytes();

                // Recorded before decryption so the catch blocks can log and report the raw server
                // text if decryption throws.
                serverResponse = new String(responseBytes);

                SecurityKeyCipher securityKeyCipher = SecurityKeyCipher
                        .getInstanceForTransmitOnly(BaseLib.getContext(), deProtectorProduct);
                String resp = securityKeyCipher.decryptResponse(new String(responseBytes));

                Response.Builder responseBuilder = response.newBuilder();
                // Keeps the server's content type for the decrypted text.
                ResponseBody body = ResponseBody.create(response.body().contentType(), resp);
                responseBuilder.body(body);
                VLog.i("SecurityInterceptor", String.format(Locale.ENGLISH, "request: %s: (code: %d)", mRequestUrl, response.code()));


                if (response.isSuccessful()) { // HTTP 请求成功即上报成功，业务返回码在 body 中
                    DataReport.reportInterfaceResult(mRequestUrl, "1", "");
                } else {
                    VLog.i("SecurityInterceptor", String.format(Locale.ENGLISH, "request(requestUrl: %1s): %2s", mRequestUrl, resp));
                    // On HTTP failure the decrypted text is parsed for its retcode; if it does not
                    // parse, the whole text is reported instead.
                    BaseResponse baseResult = GsonUtil.fromJson(resp, BaseResponse.class);
                    if (baseResult == null) {
                        DataReport.reportInterfaceResult(mRequestUrl, "0", resp);
                    } else {
                        DataReport.reportInterfaceResult(mRequestUrl, "0", String.valueOf(baseResult.getRetcode()));
                    }
                }
                return responseBuilder.build();
            } catch (SecurityKeyException e) {
                VLog.e("SecurityInterceptor", "The Server Response:" + serverResponse + ", mRequestUrl : " +
                        mRequestUrl);
                VLog.e("SecurityInterceptor", "decrypt response body error:" + e.getMessage() + " "
                        + e.getErrorCode(), e);
                // The raw server text is reported when present; otherwise the exception message is
                // used.
                DataReport.reportInterfaceResult(mRequestUrl, "0", TextUtils.isEmpty(serverResponse) ?
                        e.getMessage() : serverResponse);
            } catch (Exception exception) {
                VLog.e("SecurityInterceptor", "The Server Response:" + serverResponse + ", mRequestUrl : " +
                        mRequestUrl);
                VLog.e("SecurityInterceptor", "SecurityInterceptor error", exception);
                DataReport.reportInterfaceResult(mRequestUrl, "0", TextUtils.isEmpty(serverResponse) ?
                        exception.toString() : serverResponse);
            }
        } catch (Exception ex) {
            // Reached only by exceptions raised outside the inner try, such as the URL read, the
            // network check, the offline pass-through or the inner catch blocks themselves.
            VLog.d("SecurityInterceptor", "chain.proceed error , requestUrl : " + mRequestUrl, ex);
            throw new IOException(ex);
        }

        // Fallback for every form-path failure: an HTTP 200 response whose JSON body holds the
        // localized retry message and retcode 99999999, so callers parse it like a normal reply.
        BaseResponse netWorkResult = new BaseResponse();
        VLog.e("SecurityInterceptor", "responseResult is null mRequestUrl : " + mRequestUrl);
        netWorkResult.setMessage(BaseLib.getContext().getString(R.string
                .network_error_try_again));
        netWorkResult.setRetcode(99999999);

        Response.Builder builder = new Response.Builder();
        builder.request(originalRequest);
        builder.code(200);
        builder.protocol(Protocol.HTTP_1_1);
        builder.message("roaming interceptor");
        builder.body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(netWorkResult)));
        return builder.build();
    }
}
