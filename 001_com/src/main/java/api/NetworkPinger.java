/*
 * Probes network reachability by fetching URLs held in string resources, using a dedicated OkHttp
 * client with 6-second connect and read timeouts. pingAllAsync runs four probes on an RxJava io
 * thread and turns each failure into an empty string. It then reports which probes answered
 * through ResultCallback. isNetworkAvailable instead blocks the calling thread and tries three
 * URLs in turn, stopping at the first 2xx response. Between attempts it checks whether the user
 * aborted card enabling. All probes share the singleton's one client.
 */
package api;

import android.util.Pair;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.CardEnableAbort;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.ResultObserver;
import io.reactivex.Single;
import app.util.OpenCardUtil;

import io.reactivex.schedulers.Schedulers;
public class NetworkPinger {
    private static final String TAG = "PingNetUtil";
    private static volatile NetworkPinger instance;
    /**
     * Built once in the constructor with no interceptors or custom DNS, unlike the clients in
     * ApiClientHolder. The write timeout is left at OkHttp's default.
     */
    private OkHttpClient httpClient;

    // 异步操作结果回调接口
    public interface ResultCallback {
        /**
         * Receives state "1" if at least one probe succeeded, otherwise "0", together with the
         * "|"-joined labels of the probes that succeeded (see buildResult).
         */
        void onResult(Pair<String, String> result);
        void onError(Throwable throwable);
    }


    private NetworkPinger() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)
                .readTimeout(6, TimeUnit.SECONDS)
                .build();
    }

    public static NetworkPinger getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ApiClientHolder.class) {
            if (null == instance) {
                instance = new NetworkPinger();
            }
        }
        return instance;
    }

    /**
     * Each ping method blocks on execute(), so it must run off the main thread. A non-2xx code
     * becomes an IOException, and the returned label is what buildResult joins.
     */
    private String pingGoogle() throws IOException {
        Request request = new Request.Builder()
                .url(BaseLib.getContext().getString(R.string.URL_OVERSEA))
                .build();

        // try-with-resources closes the response so its connection is released even when the
        // IOException is thrown.
        try (Response response = httpClient.newCall(request).execute()) {
            VLog.i(TAG, "requestUrl result 1: " + response.code());
            if (!response.isSuccessful()) {
                throw new IOException("Request 1 failed with code: " + response.code());
            }
            return "Google";
        }
    }

    private String pingBaidu() throws IOException {
        Request request = new Request.Builder()
                .url(BaseLib.getContext().getString(R.string.URL_DOMESTIC))
                .build();

        try (Response response = httpClient.newCall(request).execute()) {
            VLog.i(TAG, "requestUrl result 2: " + response.code());
            if (!response.isSuccessful()) {
                throw new IOException("Request 2 failed with code: " + response.code());
            }
            return "Baidu";
        }
    }

    private String pingVendor() throws IOException {
        Request request = new Request.Builder()
                .url(BaseLib.getContext().getString(R.string.URL_VIVO))
                .build();

        try (Response response = httpClient.newCall(request).execute()) {
            VLog.i(TAG, "requestUrl result 3: " + response.code());
            if (!response.isSuccessful()) {
                throw new IOException("Request 3 failed with code: " + response.code());
            }
            return "Vendor";
        }
    }

    private String pingRedtea() throws IOException {
        Request request = new Request.Builder()
                .url(BaseLib.getContext().getString(R.string.URL_REDTEA))
                .build();

        try (Response response = httpClient.newCall(request).execute()) {
            VLog.i(TAG, "requestUrl result 4: " + response.code());
            if (!response.isSuccessful()) {
                throw new IOException("Request 4 failed with code: " + response.code());
            }
            return "Redtea";
        }
    }

    /**
     * Empty strings mark failed probes and are skipped; the labels that remain keep probe order.
     * For example, if only the third probe succeeds the result is ("1", "Vendor"). If none succeed
     * it is ("0", "").
     */
    private static Pair<String, String> buildResult(String google, String baidu, String vendor, String redtea) {
        List<String> list = new ArrayList<>();
        if (!google.isEmpty()) list.add(google);
        if (!baidu.isEmpty()) list.add(baidu);
        if (!vendor.isEmpty()) list.add(vendor);
        if (!redtea.isEmpty()) list.add(redtea);
        String state = list.isEmpty() ? "0" : "1";
        String url = String.join("|", list);
        return new Pair<>(state, url);
    }


    /**
     * 异步执行所有Ping测试，在后台线程顺序执行和组合。
     */
    public void pingAllAsync(ResultCallback r) {

        // zip subscribes to the four sources one after another on the same io thread, and each
        // fromCallable blocks. The probes therefore run sequentially and the total wait is the sum
        // of the four. onErrorReturnItem("") stops one failed probe from failing the zip, so a
        // result still arrives when every probe fails.
        Single.zip(
                        Single.fromCallable(() -> pingGoogle()).onErrorReturnItem(""),
                        Single.fromCallable(() -> pingBaidu()).onErrorReturnItem(""),
                        Single.fromCallable(() -> pingVendor()).onErrorReturnItem(""),
                        Single.fromCallable(() -> pingRedtea()).onErrorReturnItem(""),
                        (google, baidu, vendor, redtea) -> buildResult(google, baidu, vendor, redtea)
                )
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultObserver<Pair<String, String>>() {
                    @Override
                    public void onSuccess(Pair<String, String> stringStringPair) {
                        // No observeOn is applied, so both callback methods run on the io thread.
                        // Any UI work inside them needs its own switch to the main thread.
                        r.onResult(stringStringPair);
                    }

                    @Override
                    public void onError(Throwable e) {
                        r.onError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }


    /**
     * 判断当前设备的网络是否正常
     * 该方法会依次访问三个不同的地址，任一成功即返回true：
     * - URL_OVERSEA 用于检测对海外地址的网络连接；
     * - URL_DOMESTIC 用于检测对中国大陆地址的网络连接；
     * - 最后再访问一个备用地址。
     */
    public boolean isNetworkAvailable() {
        // Defaults to stopping between attempts once the user has aborted.
        return isNetworkAvailable(false);
    }

    // ignoreUserAbort为false时，用户中止开卡后不再继续检测
    public boolean isNetworkAvailable(boolean ignoreUserAbort) {
        // Any exception, such as a timeout, is logged and treated like a failed attempt, so the
        // next URL is tried. A non-2xx response also falls through to the next URL.
        try {
            VLog.i(TAG, "requestUrl: start");
            Request request = new Request.Builder()
                    .url(BaseLib.getContext().getString(R.string.URL_OVERSEA))
                    .build();
            try (Response response = httpClient.newCall(request).execute()) {
                VLog.i(TAG, "requestUrl result 1: " + response.code());
                if (response.isSuccessful()) {
                    return true;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "RequestUrl Exception 1: " + e);
        }

        // The abort check runs only between attempts, never before the first, so one request is
        // always made. With ignoreUserAbort true, all three URLs may be tried.
        if (OpenCardUtil.getEnableCardAbortType() == CardEnableAbort.USER && !ignoreUserAbort) {
            VLog.i(TAG, "isNetworkAvailable: user abort");
            return false;
        }

        try {
            Request request = new Request.Builder()
                    .url(BaseLib.getContext().getString(R.string.URL_DOMESTIC)).build();
            try (Response response = httpClient.newCall(request).execute()) {
                VLog.i(TAG, "requestUrl result 2: " + response.code());
                if (response.isSuccessful()) {
                    return true;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "RequestUrl Exception 2: " + e);
        }

        if (OpenCardUtil.getEnableCardAbortType() == CardEnableAbort.USER && !ignoreUserAbort) {
            VLog.i(TAG, "isNetworkAvailable: user abort");
            return false;
        }

        // The third URL is the last chance; a non-2xx code or an exception here ends in false.
        try {
            Request request = new Request.Builder()
                    .url(BaseLib.getContext().getString(R.string.URL_VIVO)).build();
            try (Response response = httpClient.newCall(request).execute()) {
                VLog.i(TAG, "requestUrl result 3: " + response.code());
                if (response.isSuccessful()) {
                    return true;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "RequestUrl Exception 3: " + e);
        }
        return false;
    }
}
