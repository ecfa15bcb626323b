package account.sdk;

public final class AccountSystemProperties {
    public String country;
    public String series;
    public final boolean overseas;

    public static volatile AccountSystemProperties instance = null;

    public AccountSystemProperties() {
        // "N" marks an unset value. The fallback order is the region property, then the BBK
        // property, then "SG".
        String country = getSystemProperty("ro.product.country.region", "N");
        this.country = country;
        if ("N".equals(country)) {
            // BBK 上记录国家版本的属性字段
            this.country = getSystemProperty("ro.product.customize.bbk", "N");
        }
        // 兜底为新加坡
        if ("N".equals(this.country)) {
            this.country = "SG";
        }
        // 判断是否是海外 Rom
        overseas = "yes".equals(getSystemProperty("ro.vivo.product.overseas", "no"));
        // A non-overseas ROM always reports "CN", whatever the properties say.
        if (!overseas) {
            // 不是海外 Rom 时固定为 CN
            this.country = "CN";
        }
        // vivo 产品的系列
        this.series = getSystemProperty("ro.vivo.product.series", "");
    }

    /**
     * 通过反射读取 android.os.SystemProperties，读取失败或为空时返回默认值
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = null;
        try {
            value = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class)
                    .invoke(null, key);
        } catch (Exception e) {
            AccountLog.errorWithThrowable("AccountSystemProperties", "", e);
        }
        // An empty string is treated like a failed read and replaced by the default.
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * 单例模式（双重校验锁定）
     */
    public static synchronized AccountSystemProperties getInstance() {
        if (instance == null) {
            synchronized (AccountSystemProperties.class) {
                if (instance == null) {
                    instance = new AccountSystemProperties();
                }
            }
        }
        return instance;
    }
}
