/*
 * A lazily created singleton that implements AccountDelegate by forwarding getLevel,
 * getUpdateRegistrar and getInfoProvider to the held delegate field. While that field is null it
 * answers 0 and null. hasDelegate lets callers tell those defaults apart from real answers.
 */
package appcore;

import accountinfo.AccountInfoProvider;
import accountinfo.AccountUpdateRegistrar;
import accountinfo.AccountDelegate;

public class DelegateProvider implements AccountDelegate {
    private AccountDelegate delegate;

    /**
     * Double-checked locking: the volatile instance field makes the fully built object visible to
     * threads that skip the lock.
     */
    public static DelegateProvider getInstance() {
        if (instance == null) {
            synchronized (DelegateProvider.class) {
                if (instance == null) {
                    instance = new DelegateProvider();
                }
            }
        }
        return instance;
    }

    private static volatile DelegateProvider instance;

    @Override
    public int getLevel() {
        return delegate != null ? delegate.getLevel() : 0;
    }

    @Override
    public AccountUpdateRegistrar getUpdateRegistrar() {
        return delegate != null ? delegate.getUpdateRegistrar() : null;
    }

    @Override
    public AccountInfoProvider getInfoProvider() {
        return delegate != null ? delegate.getInfoProvider() : null;
    }

    public boolean hasDelegate() {
        return delegate != null;
    }
}
