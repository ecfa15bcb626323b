/*
 * Runs the SDK's one-time start-up. It stores the application context, fills AccountConfig from
 * the host package and registers a listener that empties the account cache on logout. For listed
 * packages on locked file-encrypted devices it starts an early account-info load, and it
 * re-selects the login and info providers if they fell back to error implementations. The flag is
 * set only at the very end, so a call that throws part way leaves it false and a later call runs
 * every step again.
 */
package account.sdk;

import android.accounts.Account;
import android.content.Context;

import accountinfo.AccountUpdateRegistrar;
import app.account.AccountUtils;
import appcore.AppContextHolder;
import appcore.DelegateProvider;

public class AccountSdkInitHelper {
    private static boolean initialized = false;

    public static void init(Context context) {
        AccountLog.debug("AccountSdkInitHelper", "------ sdk init begin ------");
        if (initialized) {
            AccountLog.error("AccountSdkInitHelper", "sdk has inited!");
            return;
        }

        AppContextHolder.init(context);

        AccountConfig config = AccountConfig.getInstance();
        Context appContext = AppContextHolder.getContext();

        // Without a context the config fields stay as they were and the version check is skipped,
        // but the rest of init still runs.
        if (appContext != null) {
            config.context = appContext;
            config.appId = AccountUtils.getPackageName(appContext);
            config.appVersion = AccountUtils.getVersionCode(config.context);
            config.channel = AccountUtils.getVersionName(config.context);
            config.testMode = AccountUtils.isDebuggable(config.context);
            config.sdkVersion = "2.2.1.0";
            config.buildNumber = 2210;
            // debugMode holds whether the package is system-signed; the proxies use it to choose
            // their system-app implementation.
            config.debugMode = AccountUtils.isSystemSign(appContext, config.appId);
            config.logLevel = DelegateProvider.getInstance().getLevel();

            AccountLog.info("AppPackageInfo", "AccountSDK init"
                    + " packageName:" + config.appId
                    + ", versionName:" + config.channel
                    + ", versionCode:" + config.appVersion
                    + ", sdkVersionName:" + config.sdkVersion
                    + ", sdkVersionCode:" + config.buildNumber
                    + ", isSystemApp:" + config.debugMode
                    + ", PassportSdkVersion:" + config.logLevel
                    + ", isDebug:" + config.testMode);
            AccountLog.info("AppPackageInfo", "BBKAccount app"
                    + " versionName:" + AccountUtils.getAccountVersionName()
                    + ", versionCode:" + AccountUtils.getAccountVersionCode());

            // This check applies to a debuggable build on a device where
            // AccountUtils.isVivoDevice() is false and the Passport SDK is imported. There a level
            // below 1200 fails fast: for example, a level of 1100 throws and leaves the SDK
            // uninitialised.
            if (config.testMode) {
                if (!AccountUtils.isVivoDevice() && AccountUtils.isPassportSdkImported() && 1200 > config.logLevel) {
                    throw new RuntimeException("Passport SDK version " + config.logLevel + ", lower than min version 1200");
                }
            }
        }

        // Creating AccountLoginProxy here fixes its loginImpl using the config just filled. The
        // listener is registered on that object, and a later re-selection replaces the field
        // without moving the listener.
        registerExitListener();

        // On file-based-encrypted devices, listed packages load account info before the user unlocks
        Context currentContext = AppContextHolder.getContext();
        AccountLog.debug("FBEAccountInfoPresenter", "fbeLoadAccountInfo");
        // Becomes 1 only when the package is listed, the crypto type is file and the user has not
        // unlocked yet.
        int loadByFbe = 0;
        if (currentContext == null ? false : PackageWhitelist.packages.contains(currentContext.getPackageName())) {
            String cryptoType = AccountSystemProperties.getSystemProperty("ro.crypto.type", "unknown");
            boolean isFbe = "file".equals(cryptoType);
            AccountLog.debug("AccountFBEUtils", "isFBE=" + isFbe + ",prop=" + cryptoType);
            if (isFbe && !AccountFbeUtils.isFbeUserUnlocked(currentContext)) {
                loadByFbe = 1;
            }
        }
        if (loadByFbe != 0) {
            // Newer account apps are read on a background thread through FbeAccountInfoInitTask.
            // Older ones go through the bound info service, whose result arrives in the
            // AccountInfoServiceCallback set on OpenidAidl before binding.
            if (AccountUtils.isAccountVersionAtLeast5300()) {
                AccountLog.debug("FBEAccountInfoPresenter", "getAccountInfoByProviderForInit");
                BackgroundExecutor.getExecutor().execute(new FbeAccountInfoInitTask());
            } else {
                AccountLog.debug("FBEAccountInfoPresenter", "getAccountInfoByService");
                AccountLog.debug("FBEAccountInfoPresenter", "getAccountInfoByService");
                OpenidAidl openidAidl = OpenidAidl.getInstance();
                AccountInfoServiceCallback dataCallback = new AccountInfoServiceCallback();
                AccountLog.debug("GetOpenidAidl", "getAccountData start:, inMainThread:true");
                openidAidl.listener = dataCallback;
                AidlManager.getInstance().bindAccountInfoService();
                AccountLog.debug("GetOpenidAidl", "getAccountData end");
            }
        }

        // Providers created before the config was complete may have fallen back to error
        // implementations; selecting again now can pick a real one.
        if (AccountLoginProxy.getInstance().loginImpl instanceof AccountLoginErrorListener) {
            AccountLoginProxy.getInstance().selectLoginImpl();
        }
        if (AccountManagerProxy.getInstance().delegate instanceof AccountInfoErrorImpl) {
            AccountManagerProxy.getInstance().selectDelegate();
        }
        if (AccountDomainHelper.instance == null) {
            synchronized (AccountDomainHelper.class) {
                if (AccountDomainHelper.instance == null) {
                    AccountDomainHelper.instance = new AccountDomainHelper();
                }
            }
        }
        AccountDomainHelper.instance.init(AppContextHolder.getContext());

        initialized = true;
        AccountLog.debug("AccountSdkInitHelper", "------ sdk init end ------");
    }

    private static void registerExitListener() {
        AccountLog.debug("AccountSdkInitHelper", "registerAccountExitListener");
        AccountUpdateRegistrar registrar = AccountLoginProxy.getInstance().loginImpl;
        // When the delegate reports no login after an account change, every cached value is
        // dropped, so AccountManagerProxy stops serving the previous account's data.
        AccountsUpdateListener listener = new AccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                if (!AccountManagerProxy.getInstance().delegate.isLogin()) {
                    AccountLog.info("AccountManagerProxy", "clearCache");
                    AccountInfoCache.getInstance().clearAll();
                }
            }
        };
        registrar.registerAccountsUpdateListener(listener, false);
    }
}
