/*
 * Fans account login-state events out to registered string callbacks. The single instance
 * registers itself with AidlManager when it is constructed, so remote service events arrive
 * through the AccountEventListener methods. Only account changes and service disconnects are
 * forwarded; the info and verify callbacks do nothing. Each forwarded event is packed into a
 * stat/msg/fromcontext map, turned into JSON text by AccountUtils and handed to every listener on
 * the main thread.
 */
package account.sdk;

import app.account.AccountUtils;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听账号登录状态变化，返回结果回调
 */
public class AccountChangeManager implements AccountEventListener {
    // 账号登录状态变化，返回结果回调-监听器数组
    public final CopyOnWriteArrayList<StringCallback> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built manager to other
     * threads.
     */
    public static volatile AccountChangeManager instance;

    /**
     * Registering here means the manager starts receiving service events as soon as getInstance
     * first creates it.
     */
    public AccountChangeManager() {
        AccountLog.info("AccountChangeAidlManager", "AccountChangeAidlManager init");
        // 监听aidl远程服务连接(断开、服务回调)
        AidlManager.getInstance().addListener(this);
    }

    /**
     * 单例模式（双重校验锁定）
     *
     * @return AccountChangeAidlManager instance
     */
    public static AccountChangeManager getInstance() {
        if (instance == null) {
            synchronized (AccountChangeManager.class) {
                if (instance == null) {
                    instance = new AccountChangeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 异步返回数据处理
     *
     * @param stat        状态
     * @param msg         响应消息
     * @param fromContext 描述来源
     */
    public final void notifyAccountsChange(int stat, String msg, String fromContext) {
        // Built on the calling thread and captured by the posted task; nothing changes it after
        // posting.
        final HashMap<String, String> map = new HashMap<>();
        AccountLog.info("AccountChangeAidlManager", "----- onAccountsChange stat:" + stat + ", fromcontext: " + fromContext + " -----");
        map.put("stat", String.valueOf(stat));
        map.put("msg", msg);
        map.put("fromcontext", fromContext);
        AccountLog.info("AccountChangeAidlManager", "----- onAccountsChange mOnAccountsChangeListeners size: " + listeners.size() + " -----");

        // Delivery is posted to the main-thread handler, so listeners run on the main thread, in
        // posting order, after this method has returned.
        MainThreadHolder.getHandler().post(new Runnable() {

            @Override
            public void run() {
                // The JSON is built once per event and the same string goes to every listener; if
                // conversion yields null, no listener is called.
                if (listeners.size() > 0) {
                    Object jsonObject = AccountUtils.toJsonObject(map);
                    for (StringCallback listener : listeners) {
                        if (jsonObject != null) {
                            listener.onResult(jsonObject.toString());
                            AccountLog.info("AccountChangeAidlManager", "--------onAccountsChange callBack----------");
                        }
                    }
                }
            }
        });
    }


    @Override
    public final void onServiceDisconnected() {
        AccountLog.debug("AccountChangeAidlManager", "----- onServiceDisConnected -----");
        // A disconnect goes through the same path as a state change, with stat -2 and the tag
        // service_disconnected in both msg and fromcontext.
        notifyAccountsChange(-2, "service_disconnected", "service_disconnected");
    }

    @Override
    public final void onAccountsChange(int stat, String msg, String fromContext) {
        AccountLog.debug("AccountChangeAidlManager", "----- onAccountsChange stat : " + stat + " -----");
        notifyAccountsChange(stat, msg, fromContext);
    }

    @Override
    public final void onAccountInfoResult(String accountInfo, String qrCode, String message, boolean isLogin) {
    }

    @Override
    public final void onAccountVerifyResult(int errorCode, String errorMsg, String ticket) {
    }

    @Override
    public final void onAccountTrustVerifyResult(int errorCode, String errorMsg, String ticket, String txn) {
    }

}
