package account.sdk;

import android.net.Uri;

public final class AccountInfoUri {

    public static final Uri CONTENT_URI = Uri.parse("content://com.evmerel.account.accountinfo/accountinfo");
}
