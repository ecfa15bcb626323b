package account.sdk;

/**
 * mException is never set here, so toString() prints null for it.
 */
public class AccountSdkRspCode {

    private Exception mException;
    private String mMSg;
    private int mCode;
    public AccountSdkRspCode(int code, String msg) {
        mCode = code;
        mMSg = msg;
    }

    @Override
    public String toString() {
        return "AccountSDKRspCode{" +
                "mCode=" + mCode +
                ", mMSg='" + mMSg + '\'' +
                ", mException=" + mException +
                '}';
    }
}
