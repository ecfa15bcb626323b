package account.sdk;

import android.content.Context;

public final class AccountConfig {
    /**
     * This is created lazily. Fields stay null or zero until the caller sets them. appId,
     * appVersion and buildNumber form the report key.
     */
    public static volatile AccountConfig config = null;
    public Context context;
    public String appId;
    public int appVersion;
    public String channel;
    public int buildNumber;
    public String sdkVersion;
    public boolean debugMode;
    public boolean testMode;
    public int logLevel;

    /**
     * 单例模式（双重校验锁定）
     */
    public static AccountConfig getInstance() {
        if (config == null) {
            synchronized (AccountConfig.class) {
                if (config == null) {
                    config = new AccountConfig();
                }
            }
        }
        return config;
    }

}
