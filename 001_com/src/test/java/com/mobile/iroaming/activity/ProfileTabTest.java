package com.mobile.iroaming.activity;

import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.prefs.PrefSettings;
import app.util.AppHelper;
import appcore.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileTabTest {

    private static View openProfile() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.mobile.iroaming", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Host.idle();
        Screen.click(activity.getWindow().getDecorView(), activity.getString(R.string.tab_profile));
        Host.idle();
        return activity.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    /** The Profile tab shows the phone's signed-in account; both auto-enable rows switch on, are stored and shown again. */
    @Test
    public void showsTheSignedInAccountAndKeepsTheSwitches() throws Exception {
        Host.start();
        Host.agreed();
        // what the guide screen starts once the user agrees (App.onCreate ran before the agreement was stored)
        AppHelper.getInstance().initAfterAuthorized(RuntimeEnvironment.getApplication());
        // the phone's account app has a signed-in account (its store as the app process holds it)
        AccountManager accounts = AccountManager.get(AppContextHolder.getContext());
        Account account = new Account("traveller", "BBKOnLineService");
        accounts.addAccountExplicitly(account, null, null);
        accounts.setUserData(account, "nickName", "Traveller");

        View profile = openProfile();
        Screen.await(profile, "Traveller");
        profile.findViewById(R.id.rl_auto_enable_arrive).performClick();
        profile.findViewById(R.id.rl_auto_enable_next).performClick();

        PrefSettings prefs = PrefSettings.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(prefs.isArriveAutoEnable());
        assertTrue(prefs.isNextAutoEnable());
        View again = openProfile();
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_auto_enable_arrive)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_auto_enable_next)).isChecked());
    }
}
