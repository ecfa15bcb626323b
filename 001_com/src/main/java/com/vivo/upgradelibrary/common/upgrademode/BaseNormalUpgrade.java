/*
 * Abstract base for the normal upgrade flow: it decides whether a prompt may show, reacts to each
 * download event by calling downloadController and static methods of h, and installs a file once
 * its checks pass. checkCanContinueUpgrade limits prompts using values stored under string keys:
 * either once per calendar day, or not at all during a period counted in days. Progress from
 * onProgressUpdate is cached and reused when the download starts or moves to the background, and
 * that move also sets the flag canInstallOptimal requires. Subclasses supply onDownloadAbnormal.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.text.format.DateUtils;

/**
 * @Description: normal 升级基类
 */
public abstract class BaseNormalUpgrade extends a_2 {
    public static final String TAG = "BaseNormalUpgrade";

    /**
     * Never assigned in this class; while it is null every handler skips its controller work.
     */
    public h downloadController;
    //上次提醒时间
    private long lastUsedTime = -1;
    //保存进度
    protected float progress;

    //是否切到后台，用于判断是否静默安装
    private boolean switchedToBackground;

    /**
     * 构造方法
     *
     * @param builder {@link a_2.a}
     */
    public BaseNormalUpgrade(a_2.a builder) {
        super(builder);

        com.vivo.upgradelibrary.common.b.a.a(TAG, "BaseNormalUpgrade constructor");
    }

    @Override
    public int getUpgradeLevel() {
        return 1;
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        com.vivo.upgradelibrary.common.b.a.a(TAG, "checkCanContinueUpgrade");
        // Without e there is nothing to check, so no prompt.
        if (null == e) {
            com.vivo.upgradelibrary.common.b.a.a(TAG, "appupdate info is null");
            return false;
        }

        // Either check on e.modeFlag, against 67108864 or against 8, returns true at once,
        // bypassing both the daily limit and the day-count period without touching any stored
        // value.
        if (com.vivo.upgradelibrary.common.modulebridge.a.a(Integer.valueOf(e.modeFlag), Integer.valueOf(67108864))
                || com.vivo.upgradelibrary.common.modulebridge.a.a(Integer.valueOf(e.modeFlag), Integer.valueOf(8))) {
            return true;
        } else {
            //忽略天数
            long ignoreByDays = com.vivo.upgradelibrary.common.e.a.a().b("vivo_upgrade_pref_normal_mode_ignore_by_days", -1);
            // A stored value of zero or below, -1 included, means no day-count period, so the
            // once-per-day rule applies.
            if (ignoreByDays <= 0) {
                // -1 marks the field as not yet loaded; the stored time is read once per object
                // and then kept in memory.
                if (this.lastUsedTime == -1) {
                    this.lastUsedTime = com.vivo.upgradelibrary.common.e.a.a().c("vivo_upgrade_pref_normal_mode_lastest_used_time");
                }
                //今天是否已经提醒
                final boolean hasRemindToady = DateUtils.isToday(this.lastUsedTime);
                // hasRemindToady is taken before this update, so saving the current time does not
                // change this call's answer.
                if (lastUsedTime == -1 || !DateUtils.isToday(lastUsedTime)) {
                    this.lastUsedTime = System.currentTimeMillis();
                    com.vivo.upgradelibrary.common.e.a.a().a("vivo_upgrade_pref_normal_mode_lastest_used_time", this.lastUsedTime);
                }
                com.vivo.upgradelibrary.common.b.a.a(TAG, "hasRemindToady :" + hasRemindToady);
                // Example: with a time stored yesterday, hasRemindToady is false, now is saved and
                // true returned; a second call the same day finds today's time and returns false.
                return (this.lastUsedTime <= 0 || !hasRemindToady);
            } else {
                com.vivo.upgradelibrary.common.b.a.a(TAG, "isgnore days:" + ignoreByDays);
                //忽略天数
                long startTime = com.vivo.upgradelibrary.common.e.a.a().c("vivo_upgrade_pref_normal_mode_ignore_start_time");
                // The first check in a period only records its start and still allows this prompt;
                // later checks measure from that start.
                if (startTime <= 0) {
                    com.vivo.upgradelibrary.common.e.a.a().a("vivo_upgrade_pref_normal_mode_ignore_start_time", System.currentTimeMillis());
                    return true;
                }
                long currentTime = System.currentTimeMillis();
                // ignoreByDays is a long, so the product is computed in long. Example: 3 days
                // gives 3*24*3600*1000 = 259200000 ms; more than that after the start ends the
                // period and returns true, anything up to it returns false.
                if (currentTime - startTime > ignoreByDays * 24 * 3600 * 1000) {
                    com.vivo.upgradelibrary.common.b.a.a(TAG, "currentTime:" + currentTime + " startTime:" + startTime);
                    // Ending the period clears the day count and start time, then stores now as
                    // the last prompt time, so the daily rule resumes from today.
                    com.vivo.upgradelibrary.common.e.a.a().a("vivo_upgrade_pref_normal_mode_ignore_by_days", -1);
                    com.vivo.upgradelibrary.common.e.a.a().a("vivo_upgrade_pref_normal_mode_ignore_start_time", -1L);

                    com.vivo.upgradelibrary.common.e.a.a().a("vivo_upgrade_pref_normal_mode_lastest_used_time", -1L);
                    com.vivo.upgradelibrary.common.e.a.a().a("vivo_upgrade_pref_normal_mode_lastest_used_time", System.currentTimeMillis());

                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public void dealDownloadFileExist(String filePath) {
        // The superclass handler runs first, even when the install below is skipped.
        super.dealDownloadFileExist(filePath);
        com.vivo.upgradelibrary.common.b.a.a(TAG, "dealDownloadFileExist");
        // Unless the 67108864 check on e.modeFlag passes, a passing d.a.a(e) ends the method with
        // a log and no install.
        if (!com.vivo.upgradelibrary.common.modulebridge.a.a(Integer.valueOf(e.modeFlag), Integer.valueOf(67108864))) {
            if (com.vivo.upgradelibrary.common.utils.d.a.a(e)) {
                com.vivo.upgradelibrary.common.b.a.a(TAG, "file exist but upgrade is stop because Ignore Version");
                return;
            }
        }

        installWhenFileExist(filePath);
    }

    /**
     * 准备升级
     */
    @Override
    public void prepareUpgrade(boolean success) {
        com.vivo.upgradelibrary.common.b.a.a(TAG, "prepareUpgrade");
        if (null != downloadController) {
            downloadController.a();
        }
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        com.vivo.upgradelibrary.common.b.a.a(TAG, "handle none network");
        if (null != downloadController) {
            // Passes code 30 twice, once through downloadController.a(int) and once directly;
            // onDownloadFailed pairs 34, 28 and 29 the same way.
            downloadController.a(
                    downloadController.a(30),
                    30);
        }
    }

    @Override
    public void prepareDownload() {
        com.vivo.upgradelibrary.common.b.a.a(TAG, "prepareDownload");
        if (null != downloadController) {
            // Hands over the cached progress with true; switchDownloadToBack makes the same call
            // with false.
            downloadController.a(progress, true);
            downloadController.h();
        }
    }

    @Override
    public void switchDownloadToBack() {
        //当前不是下载中状态
        if (com.vivo.upgradelibrary.common.modulebridge.l.b() != 50) {
            com.vivo.upgradelibrary.common.b.a.a(TAG, "switchDownloadToBack： not donwloading , return !");
            return;
        }
        // Set before the controller check, so canInstallOptimal can pass this step even with a
        // null controller; this class never resets it.
        switchedToBackground = true;
        //切换到后台
        if (null != downloadController) {
            downloadController.a(progress, false);
            h.b(1000);
            h.a(progress);
        }
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        com.vivo.upgradelibrary.common.b.a.a(TAG, "onDownloadSuccess: file path is " + filePath);
        if (null != downloadController) {
            h.f();
        }
        // If l.a() is true the method stops after h.f(), before h.b(2200) and the install.
        if (com.vivo.upgradelibrary.common.modulebridge.l.a()) {
            com.vivo.upgradelibrary.common.b.a.a(TAG, "noraml upgrade has stop!");
            return;
        }
        if (null != downloadController) {
            h.b(2200);
        }
        // A false result ends here with no log and no failure handler.
        boolean ismd5Ok = com.vivo.upgradelibrary.common.modulebridge.k.a().c(filePath);
        if (!ismd5Ok) {
            return;
        }
        //下载完进行安装
        installAfterDownload(filePath);
    }

    @Override
    public void onDownloadCancel() {
        com.vivo.upgradelibrary.common.b.a.a(TAG, "onDownloadCanceled");
        if (null != downloadController) {
            h.f();
        }
    }

    @Override
    public void onDownloadFailed(com.vivo.upgradelibrary.common.upgrademode.a.h downloadState) {
        // Both null checks return before the code is logged, so nothing is acted on without a
        // state and a controller.
        if (null == downloadState) {
            com.vivo.upgradelibrary.common.b.a.a(TAG, "download state is null");
            return;
        }
        if (null == downloadController) {
            return;
        }
        com.vivo.upgradelibrary.common.b.a.a(TAG, "onDownloadFailed:" + downloadState.c() + " code:" + downloadState.a());
        // Code 1 runs h.f() then reports 34; 2 runs h.b(-1) and downloadController.b(); 3 runs
        // h.b(-2) and reports 28; 21 goes to the subclass; any unlisted code only runs h.f() and
        // logs.
        switch (downloadState.a()) {
            case 1:
                h.f();
                downloadController.a(
                        downloadController.a(34),
                        34);
                break;

            case 2:
                h.b(-1);
                downloadController.b();
                break;

            case 3:
                h.b(-2);
                downloadController.a(downloadController.a(28),
                        28);
                break;

            // Codes 6 and 23 log with the success wording, report 29, then call h.f() and
            // downloadController.c(), in that order.
            case 6:
            case 23:
                com.vivo.upgradelibrary.common.b.a.a(TAG, "onDownloadSuccess, but " + downloadState.c());
                h.b(2100);
                downloadController.a(downloadController.a(29),
                        29);
                h.f();
                downloadController.c();
                break;

            case 21:
                // The only branch left to the subclass; no controller call is made here.
                onDownloadAbnormal();
                break;
            default:
                h.f();
                com.vivo.upgradelibrary.common.b.a.a(TAG, "downloadFailed" + downloadState.toString());
                break;
        }
    }

    @Override
    public void onProgressUpdate(float progressPos) {
        // Stored before the controller check, so prepareDownload and switchDownloadToBack get the
        // latest value even when the controller was null during updates.
        this.progress = progressPos;
        if (null == downloadController) {
            return;
        }
        boolean isShowNotify = false;
        // A null from j() leaves isShowNotify false and skips h.a.
        if (null != com.vivo.upgradelibrary.common.modulebridge.b.b().j()) {
            isShowNotify = com.vivo.upgradelibrary.common.modulebridge.b.b().j().a();
        }
        if (isShowNotify) {
            //更新进度
            h.a(progressPos);
        }
        // h.b(progressPos) runs only when k() is non-null and both its i() and h() return true.
        if (null != com.vivo.upgradelibrary.common.modulebridge.b.b().k()
                && com.vivo.upgradelibrary.common.modulebridge.b.b().k().i()) {
            //刷新进度
            if (com.vivo.upgradelibrary.common.modulebridge.b.b().k().h()) {
                h.b(progressPos);
            }
        }
    }

    @Override
    public void installAfterDownload(String filePath) {
        super.installAfterDownload(filePath);
    }

    @Override
    public void installWhenFileExist(String filePath) {
        super.installWhenFileExist(filePath);
    }

    /**
     * Called from onDownloadFailed for code 21.
     */
    protected abstract void onDownloadAbnormal();

    /**
     * 用于判断是否可以静默安装
     * @return true，可以静默安装,false,不支持静默安装
     */
    public final boolean canInstallOptimal() {
        // Four checks in order, each logging and returning false on failure: the download moved to
        // the background, e.isInstallOptimal is set, d.a(d_3) passes, and b.b().s() is non-null;
        // the method is final, so subclasses cannot change this.
        if (!switchedToBackground) {
            com.vivo.upgradelibrary.common.b.a.a(TAG, "check need install optimal, it's foreground download");
            return false;
        }
        if (!e.isInstallOptimal) {
            com.vivo.upgradelibrary.common.b.a.a(TAG, "check need install optimal, not set install optimal");
            return false;
        }

        if (!com.vivo.upgradelibrary.common.utils.d.a(d_3)) {
            com.vivo.upgradelibrary.common.b.a.a(TAG, "check need install optimal, not have install silent permission");
            return false;
        }

        if (null == com.vivo.upgradelibrary.common.modulebridge.b.b().s()) {
            com.vivo.upgradelibrary.common.b.a.a(TAG, "check need install optimal, install optimal interface is null");
            return false;
        }

        com.vivo.upgradelibrary.common.b.a.a(TAG, "try install optimal after back download");
        return true;
    }
}
