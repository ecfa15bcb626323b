package account.sdk;

import android.content.Context;

import vivo.util.VLog;

public final class AccountDomainHelper {
    public Context context;
    public static AccountDomainHelper instance;

    public final void init(Context ctx) {
        if (ctx == null) {
            VLog.e("AccountDomainHelper", "ctx is null when init");
        } else {
            if (this.context == null) {
                // Only the first non-null context is kept. A device-protected storage context
                // stays usable before the user unlocks.
                this.context = ctx.getApplicationContext().createDeviceProtectedStorageContext();
            }
        }
    }

}
