/*
 * Tracks two process-wide flags: whether initialization has been marked done, and whether the TA
 * behind FendeVexManager is ready. checkTAReadyIfNeed looks for readiness in memory first, then in
 * a persisted shared-preference flag. Only if both are unset does it probe the manager on an I/O
 * thread and deliver the result on the main thread. A successful probe sets taReady and persists
 * it, so later process starts skip the probe.
 */
package com.mobile.iroaming.manager;

import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.fendevex.FendeVexManager;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import app.util.SharedPrefUtils;

public class GlobalDataManager {
    private static final String TAG = "GlobalDataManager";
    /**
     * Preference key for the persisted readiness flag; this class only ever writes it as true and
     * never clears it.
     */
    private static final String SP_CHECK_TA_READY_KEY = "sp_check_ta_ready_key";

    /**
     * Changed only through setInitialized and read only through isInitialized.
     */
    private boolean initialized = false;
    private boolean taReady = false; // 进程启动以后TA初始化完成之后为true

    public static GlobalDataManager getInstance() {
        return GlobalDataManager.InstanceHolder.get();
    }

    public void checkTAReadyIfNeed() {
        if (taReady) {
            return;
        }

        boolean alreadyReady = SharedPrefUtils.getBoolean(BaseLib.getContext(), SP_CHECK_TA_READY_KEY, false);
        if (alreadyReady) {
            taReady = true;
            return;
        }

        // Probe: wait for the service, then call encryptParams up to 3 times, sleeping 1 s after
        // each empty result. A probe that fails therefore spends at least 3 s sleeping before it
        // emits false.
        Observable.just(true)
                .map(aBoolean -> {
                    FendeVexManager instance = FendeVexManager.getInstance(true);
                    instance.waitServiceReady();
                    for (int i = 0; i < 3; i++) {
                        String encrypt = instance.encryptParams("iroaming");
                        if (TextUtils.isEmpty(encrypt)) {
                            Thread.sleep(1000);
                            continue;
                        }

                        return true;
                    }
                    return false;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        VLog.i(TAG, "checkTAReadyIfNeed : " + aBoolean);
                        if (aBoolean) {
                            taReady = true;
                            SharedPrefUtils.putBoolean(BaseLib.getContext(), SP_CHECK_TA_READY_KEY, taReady);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.e(TAG, "checkTAReadyIfNeed error " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isTaReady() {
        return taReady;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    private GlobalDataManager() {
    }

    private static class InstanceHolder {
        private static final GlobalDataManager instance = new GlobalDataManager();

        static GlobalDataManager get() {
            return GlobalDataManager.InstanceHolder.instance;
        }
    }
}
