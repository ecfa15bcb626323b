/*
 * Holds one lazily created ApiService for the whole process, built on a single OkHttpClient with
 * custom DNS, 60-second timeouts, no connection retry and three interceptors. The base URL depends
 * on the environment flag and can be overridden by a JVM system property; Gson parses bodies and
 * the RxJava2 adapter lets methods return Observables. Construction happens once under the class
 * lock, and every caller then shares the same service and client.
 */
package api;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import dns.CustomDns;

import doraemon.DoraemonSettings;

import retrofit2.converter.gson.GsonConverterFactory;

import interceptor.ApiInterceptor;
import roaming.security.RequestHeaderInterceptor;
import roaming.security.ResponseLogInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * API客户端单例类
 * <p>
 * 提供单例模式的Retrofit客户端，统一管理API请求相关的配置
 * 包括基础URL、超时时间、拦截器等
 */
public class ApiClient {

    // 单例实例，使用volatile确保多线程环境下的可见性
    private static volatile ApiClient instance;

    // API接口实例
    private ApiService apiService;


    /**
     * 私有构造函数，初始化Retrofit客户端
     */
    private ApiClient() {
        // If Retrofit rejects the base URL, for example an override without a trailing slash, the
        // exception leaves the instance field null and the next getInstance call tries again.
        initRetrofit();
    }

    /**
     * 获取ApiClient单例实例
     * <p>
     * 采用双重检查锁定模式确保线程安全的懒加载单例
     *
     * @return ApiClient单例实例
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化Retrofit客户端
     * 配置OkHttpClient和Retrofit，创建API接口实例
     */
    private void initRetrofit() {
        // 判断当前是否为测试环境，根据环境使用不同的基础URL
        String BASE_URL = DoraemonSettings.isTestEnv() ? "http://test.service.example/api/ptp/" : "https://service.example/api/ptp/";
        // A host (e.g. a test run against a local server stand-in) may point the client elsewhere.
        BASE_URL = System.getProperty("iroaming.api.ptpBaseUrl", BASE_URL);

        // 构建Retrofit实例
        Retrofit retrofit = new Retrofit.Builder()
                .client(createOkHttpClient())              // 设置OkHttpClient
                .baseUrl(BASE_URL)  // 设置基础URL
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // 创建API服务接口实例
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * 创建并配置OkHttpClient
     * 设置超时时间、DNS解析器和拦截器
     *
     * @return 配置好的OkHttpClient实例
     */
    private OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 设置自定义DNS解析器
        builder.dns(CustomDns.getInstance());

        // 设置连接超时时间为60秒
        builder.connectTimeout(60, TimeUnit.SECONDS);
        // 设置读取超时时间为60秒
        builder.readTimeout(60, TimeUnit.SECONDS);
        // 设置写入超时时间为60秒
        builder.writeTimeout(60, TimeUnit.SECONDS);

        // 禁用连接失败时的自动重试
        builder.retryOnConnectionFailure(false);

        // 按顺序添加拦截器
        builder.addInterceptor(new RequestHeaderInterceptor());

        builder.addInterceptor(new ResponseLogInterceptor());

        // OkHttp runs application interceptors in the order added, so a request meets
        // RequestHeaderInterceptor first and ApiInterceptor last, and responses pass back through
        // them in reverse.
        builder.addInterceptor(new ApiInterceptor());
        // 构建并返回配置好的OkHttpClient实例
        return builder.build();
    }

    /**
     * 获取API服务接口实例
     *
     * @return ApiService实例，可用于执行API请求
     */
    public ApiService getApiService() {
        // Assigned in the constructor, so it is set once getInstance has returned.
        return apiService;
    }
}
