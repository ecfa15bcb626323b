/*
 * Checks that AccountManager2 reports sign-in from the platform account store alone. After every
 * account of the app's type is removed it must say logged out, and adding one such account must
 * flip it to logged in with no other call.
 */
package com.mobile.iroaming.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.mobile.iroaming.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appcore.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class AccountManager2Test {

    @Test
    public void signInStateFollowsThePhonesAccount() throws Exception {
        Host.start();
        AccountManager2.INSTANCE.init(RuntimeEnvironment.getApplication());
        // The phone's account store as the app process holds it (one per process), signed out to begin with.
        AccountManager accounts = AccountManager.get(AppContextHolder.getContext());
        // Accounts left by earlier tests in the same store are removed, so the first assertion
        // starts from none.
        for (Account a : accounts.getAccountsByType("BBKOnLineService")) {
            accounts.removeAccountExplicitly(a);
        }
        assertFalse(AccountManager2.INSTANCE.isLogin());

        accounts.addAccountExplicitly(new Account("traveller", "BBKOnLineService"), null, null);
        assertTrue(AccountManager2.INSTANCE.isLogin());
    }
}
