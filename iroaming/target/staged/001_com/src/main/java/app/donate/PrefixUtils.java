package app.donate;

/**
 * 用于统一处理含 "_V_" 前缀的逻辑。
 */
public abstract class PrefixUtils {
    /**
     * 对传入的 key 添加 "_V_" 前缀。
     *
     * @param key 原始 key
     * @return 添加前缀后的 key
     */
    public static String addVPrefix(String key) {
        // "abc" becomes "_V_abc"; a null key throws NullPointerException.
        return "_V_".concat(key);
    }
}
