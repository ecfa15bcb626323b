package account.sdk;

/**
 * Callback held by WeChatOauthResultReceiver.wechatOauthCallback (WeChat sign-in result). No member of it is called yet.
 */
public interface WeChatOauthCallback {
}
