/*
 * Runs AccountRecovery.getRecoveryInfo on whichever thread executes it, then posts an
 * OpenIdSaveTask to the main thread so that any openid in the Bundle is cached there.
 */
package account.sdk;

import android.os.Bundle;

public final class FbeAccountInfoInitTask implements Runnable {

    public static final class OpenIdSaveTask implements Runnable {
        public final Bundle bundle;

        public OpenIdSaveTask(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public final void run() {
            // This checks containsKey rather than emptiness; the recovery Bundle only holds
            // non-empty values anyway.
            if (this.bundle != null && this.bundle.containsKey("openid")) {
                AccountLog.debug("FBEAccountInfoPresenter", "getAccountInfoByProviderForInit success");
                AccountInfoCache.getInstance().putCache("openid", this.bundle.getString("openid"));
            }

        }
    }

    @Override
    public final void run() {
        AccountLog.debug("FBEAccountInfoPresenter", "start getAccountInfoByProviderForInit");
        Bundle bundle = AccountRecovery.getRecoveryInfo();
        MainThreadHolder.getHandler().post(new OpenIdSaveTask(bundle));
    }

}
