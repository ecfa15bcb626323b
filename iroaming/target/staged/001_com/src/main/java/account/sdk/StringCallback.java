package account.sdk;

/**
 * 返回String类型的结果回调
 */

public interface StringCallback {
    void onResult(String data);
}
