package appcore;

import accountinfo.AccountInfoProvider;
import accountinfo.AccountUpdateRegistrar;
import accountinfo.BlurInfoSource;

public class DelegateProvider implements BlurInfoSource {
    private BlurInfoSource delegate;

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

    /**
     * This field must be volatile for the double-checked locking in getInstance, so other threads
     * never see a partly built instance.
     */
    private static volatile DelegateProvider instance;

    @Override
    public int getLevel() {
        // With no delegate, the level is 0 and the other getters return null, so callers must
        // handle null.
        return delegate != null ? delegate.getLevel() : 0;
    }

    @Override
    public AccountUpdateRegistrar getConfig() {
        return delegate != null ? delegate.getConfig() : null;
    }

    @Override
    public AccountInfoProvider getStatus() {
        return delegate != null ? delegate.getStatus() : null;
    }

    public boolean hasDelegate() {
        return delegate != null;
    }
}
