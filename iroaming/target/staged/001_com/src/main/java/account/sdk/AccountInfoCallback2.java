package account.sdk;

import android.os.Bundle;

/**
 * 返回用户信息的回调
 */

public interface AccountInfoCallback2 {
    void onResult(AccountSdkRspCode code, Bundle data);
}
