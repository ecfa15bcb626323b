package account.sdk;

import android.text.TextUtils;

public final class AccountInfoServiceCallback implements AccountInfoCallback {

    @Override
    public final void onAccountInfoResult(String accountInfo, String openid, String message, boolean isLogin) {
        // A null or empty openid leaves the cached value as is.
        if (!TextUtils.isEmpty(openid)) {
            AccountLog.debug("FBEAccountInfoPresenter", "getAccountInfoByService success");
            AccountInfoCache.getInstance().putCache("openid", openid);
        }
    }
}
