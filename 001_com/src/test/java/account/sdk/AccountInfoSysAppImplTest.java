/*
 * Checks under Robolectric that AccountInfoSysAppImpl takes its login state and user data from the
 * system AccountManager. It reports no login until an account of type BBKOnLineService exists,
 * then returns the openid, token and phone number stored in that account's user data.
 */
package account.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import appcore.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoSysAppImplTest {

    @Test
    public void readsTheSignedInAccountFromAccountManager() {
        Context context = RuntimeEnvironment.getApplication();
        // a fresh process: no earlier test's context is held, so init keeps this one
        ReflectionHelpers.setStaticField(AppContextHolder.class, "appContext", null);
        AppContextHolder.init(context);
        AccountInfoSysAppImpl impl = AccountInfoSysAppImpl.getInstance();
        assertFalse(impl.isLogin());

        Bundle userData = new Bundle();
        userData.putString("openid", "open-1");
        userData.putString("vivotoken", "token-1");
        userData.putString("phonenum", "13800001234");
        // The account is added after the first isLogin call, so the later asserts pass only if
        // impl reads AccountManager again on each call rather than once when it is created.
        AccountManager.get(context).addAccountExplicitly(
                new Account("13800001234", "BBKOnLineService"), null, userData);

        assertTrue(impl.isLogin());
        assertEquals("open-1", impl.getOpenid());
        assertEquals("token-1", impl.getToken());
        assertEquals("13800001234", impl.getPhoneNum(false));
        assertEquals("13800001234", impl.getUserName(false));
    }
}
