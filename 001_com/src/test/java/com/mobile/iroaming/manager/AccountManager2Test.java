package com.mobile.iroaming.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import com.mobile.iroaming.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountManager2Test {

    @Test
    public void signInStateFollowsThePhonesAccount() throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        AccountManager2.INSTANCE.init(app);
        assertFalse(AccountManager2.INSTANCE.isLogin());

        shadowOf(AccountManager.get(app)).addAccount(new Account("traveller", "BBKOnLineService"));
        assertTrue(AccountManager2.INSTANCE.isLogin());
    }
}
