/*
 * Drives app self-update through the upgrade library, after initUpgrade has registered device
 * identifier callbacks. handleUpgradeAction routes integer codes to saving or recovering an
 * in-progress upgrade, a user or silent update query, or stopping queries. A found version is
 * cached in PrefSettings and downloaded, while a silent query finding none clears that cache. The
 * static sNeedRecoverUpgrade flag links the save and recover codes, so recovery only acts after a
 * successful save.
 */
package app.util;

import android.app.Application;
import android.widget.Toast;

import event.UpgradeResultEvent;
import app.prefs.PrefSettings;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import org.greenrobot.eventbus.EventBus;

public class VersionUpgradeUtil {
    /**
     * Set only by saveUpgradeState and cleared after one recovery, so calling recoverUpgrade again
     * without a new save does nothing.
     */
    private static boolean sNeedRecoverUpgrade = false;//是否需要恢复升级

    /**
     * 缓存升级的版本信息
     *
     * @param versionName versionName
     * @param versionCode versionCode
     */
    static void cacheVersionInfo(String versionName, int versionCode) {
        saveNewVersionInfo(versionName, versionCode);
    }

    public static void initUpgrade(Application application) {
        if (application == null) {
            return;
        }
        // Identifiers are returned from callbacks, so each value is fetched when the library asks
        // for it rather than captured here.
        UpgrageModleHelper.getInstance().initialize(application, new Identifier() {
            @Override
            public String getGuid() {
                return ToastUtils.getGuid();
            }

            @Override
            public String getVaid() {
                return ToastUtils.getVaid();
            }

            @Override
            public String getImei() {
                return SlotUtil.getImei(BaseLib.getContext());
            }
        });
    }


    /**
     * 静默查询升级，有新版本时缓存版本信息并下载
     */
    private static void checkUpgradeSilently(OnExitApplicationCallback presenter) {

        // A null configuration is passed, unlike the user check, which builds one from an action
        // code.
        UpgrageModleHelper.getInstance().doQueryProgress(null, new OnUpgradeQueryListener() {
            @Override
            public void onUpgradeQueryResult(AppUpdateInfo info) {
                // A null result is handled like no update, so it also clears the cached version
                // info.
                if (info != null && info.needUpdate) {
                    VLog.i("VersionUpgradeUtil", "lauchUpgradeCheck onUpgradeQueryResult info stat: " + info.stat + ", msg: " + info.msg + ", vername: " + info.vername
                            + ", vercode: " + info.vercode + ", desc: " + info.description);
                    //这里把升级的信息先缓存下来
                    cacheVersionInfo(info.vername, info.vercode);
                    UpgrageModleHelper.getInstance().doDownloadProgress(info);
                } else {
                    //移除本地的升级标识
                    removeNewVersionInfo();
                }
            }

        }, presenter);
    }

    private static void stopUpgradeQuery() {
        UpgrageModleHelper.getInstance().doStopQuery();
        UpgrageModleHelper.getInstance().onMainActivityDestroy();
    }

    /**
     * 恢复正在下载更新的升级业务
     */
    public static void recoverUpgrade() {
        if (sNeedRecoverUpgrade) {
            UpgrageModleHelper.tryToRecoveryUpgrade();
            sNeedRecoverUpgrade = false;
        }
    }

    /*
     * 清除保存的新版本号和version
     * */
    public static void removeNewVersionInfo() {
        try {
            // Three preference entries are removed one by one; an exception skips the remaining
            // ones and is only logged.
            PrefSettings.getInstance(BaseLib.getContext()).removeNewVersionName();
            PrefSettings.getInstance(BaseLib.getContext()).removeNewVersionCode();
            PrefSettings.getInstance(BaseLib.getContext()).removeHasNewVersion();
        } catch (Exception e) {
            VLog.e("VersionUpgradeUtil", "removeNewVersionInfo error ", e);
        }
    }

    /*
     * 保存新版本号和version
     * */
    private static void saveNewVersionInfo(String vername, int vercode) {
        try {
            // Name, code and the has-new-version flag are written in that order; a failure partway
            // leaves the earlier values in place.
            PrefSettings.getInstance(BaseLib.getContext()).setNewVersionName(vername);
            PrefSettings.getInstance(BaseLib.getContext()).setNewVersionCode(vercode);
            PrefSettings.getInstance(BaseLib.getContext()).setHasNewVersion(true);
        } catch (Exception e) {
            VLog.e("VersionUpgradeUtil", "saveNewVersionInfo error ", e);
        }
    }

    /**
     * 保存升级状态，供之后恢复升级
     */
    public static void saveUpgradeState() {
        // Holds whatever the library reports about saving; recoverUpgrade only acts when this is
        // true.
        sNeedRecoverUpgrade = UpgrageModleHelper.tryToSaveUpgradeState();
    }


    /**
     * 用户主动检查升级，并通过EventBus通知是否有新版本
     */
    private static void checkUpgradeByUser(int upgradeAction, OnExitApplicationCallback presenter) {
        UpgrageModleHelper.getInstance().doQueryProgress(UpgradeConfigure.getConfigure(upgradeAction), new OnUpgradeQueryListener() {
            @Override
            public void onUpgradeQueryResult(AppUpdateInfo info) {
                // A null result posts no event, so listeners for UpgradeResultEvent hear nothing
                // in that case.
                if (info == null) {
                    VLog.i("VersionUpgradeUtil", "userUpgradeCheck onUpgradeQueryResult info is null");
                    return;
                }
                VLog.i("VersionUpgradeUtil", "userUpgradeCheck onUpgradeQueryResult info stat: " + info.stat + ", msg: " + info.msg + ", vername: " + info.vername
                        + ", vercode: " + info.vercode + ", desc: " + info.description);
                if (info.needUpdate) {
                    cacheVersionInfo(info.vername, info.vercode);
                    UpgrageModleHelper.getInstance().doDownloadProgress(info);
                    // The event is posted after the download starts, carrying true here and false
                    // in the no-update branch.
                    EventBus.getDefault().post(new UpgradeResultEvent(info.needUpdate));
                } else {
                    EventBus.getDefault().post(new UpgradeResultEvent(false));
                    // With no update, stat 400 shows a short toast; 200 and every other stat show
                    // nothing.
                    switch (info.stat) {
                        case 200:
                            break;
                        case 400:
                            Toast.makeText(BaseLib.getContext(), "正在更新", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

        }, presenter);
    }

    /**
     * 处理版本更新相关事件
     */
    public static synchronized void handleUpgradeAction(int action) {
        switch (action) {
            case 0: // 保存升级状态
                VersionUpgradeUtil.saveUpgradeState();
                break;
            case 1: // 恢复升级
                VersionUpgradeUtil.recoverUpgrade();
                break;
            case 2: // 用户检查升级
                // The user check passes a fixed action value to UpgradeConfigure.getConfigure;
                // both checks pass a null OnExitApplicationCallback.
                VersionUpgradeUtil.checkUpgradeByUser(67108864, null);
                break;
            case 3: // 静默检查升级
                VersionUpgradeUtil.checkUpgradeSilently(null);
                break;
            case 4: // 停止查询
                VersionUpgradeUtil.stopUpgradeQuery();
                break;
            default:
                break;
        }
    }
}
