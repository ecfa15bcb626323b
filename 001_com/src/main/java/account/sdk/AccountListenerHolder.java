/*
 * Process-wide, lazily created holder for a single account change listener. The listener field is
 * read and replaced directly without locking, so setting it replaces any earlier listener.
 */
package account.sdk;

import account.listener.AccountChangeListener;

/**
 * 账号变更监听
 */
public final class AccountListenerHolder {
    public static volatile AccountListenerHolder instance;
    public AccountChangeListener listener;

    public static AccountListenerHolder getInstance() {
        if (instance == null) {
            synchronized (AccountListenerHolder.class) {
                if (instance == null) {
                    instance = new AccountListenerHolder();
                }
            }
        }
        return instance;
    }
}
