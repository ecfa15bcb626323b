/*
 * Loads the device's supported band lists once, in the background, and keeps them in static
 * strings that any caller can read. init picks a platform helper through the platform checks in
 * the order Qcom, MTK, then the third check. The first check that returns true runs that helper's
 * initBandInfo and supplies the LTE, UMTS, GSM and NR strings. The getters only read those
 * statics, so they return empty strings until init has finished. Callers learn that loading is
 * over from a BandInitFinishEvent on the default EventBus, posted on the main thread.
 */
package com.mobile.iroaming.band;

import android.os.FtBuild;

import com.vivo.ic.VLog;

import org.greenrobot.eventbus.EventBus;

import event.BandInitFinishEvent;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
/**
 * 此类提供频段处理
 */
public class BandManager {
    private static final  String TAG = "BandManager";

    /**
     * These statics are shared by every caller. Each starts empty and stays empty when no platform
     * matches or the helper fails.
     */
    private static String lteBand = "";
    private static String umtsBand = "";
    private static String gsmBand = "";
    private static String nrBand = "";


    /**
     * Holder idiom: the JVM creates the instance when this class is first loaded, on the first
     * getInstance call, and class loading makes that happen only once.
     */
    private static class SingletonHolder {
        private static final  BandManager instance = new  BandManager();

        static BandManager getInstance() {
            return instance;
        }
    }

    private  BandManager() {
    }

    public static  BandManager getInstance() {
        return  BandManager.SingletonHolder.getInstance();
    }

    /**
     * Catching Throwable also covers linkage errors when the build class or method is absent, so
     * any failure counts as not this platform. The next two checks follow the same rule.
     */
    private boolean isMtkPlatform() {
        try {
            return FtBuild.isMTKPlatform();
        } catch (Throwable e) {
            VLog.e(TAG, "isMTKPlatform: " + e);
        }
        return false;
    }

    /**
     * 是否是Qcom平台，用于区分功能
     *
     * @return 是否
     */
    private boolean isQcomPlatform() {
        try {
            return FtBuild.isQCOMPlatform();
        } catch (Throwable e) {
            VLog.e(TAG, "isQCOMPlatform: " + e);
        }
        return false;
    }

    /**
     * 是否是Samsung平台，用于区分功能
     *
     * @return 是否
     */
    private boolean isSamsungPlatform() {
        try {
            return FtBuild.isSamsungPlatform();
        } catch (Throwable e) {
            VLog.e(TAG, "isSamsungPlatform: " + e);
        }
        return false;
    }

    /**
     * 获取lte频段
     *
     * @return lte频段
     */
    public String getLteBand() {
        VLog.i(TAG, "get lte :" + BandManager.lteBand);
        return BandManager.lteBand;
    }

    /**
     * 获取nr频段
     *
     * @return nr频段
     */
    public String getNrBand() {
        VLog.i(TAG, "get nr :" + BandManager.nrBand);
        return BandManager.nrBand;
    }

    /**
     * 获取umts频段
     *
     * @return umts频段
     */
    public String getUmtsBand() {
        VLog.i(TAG, "get umts :" + BandManager.umtsBand);
        return BandManager.umtsBand;
    }

    /**
     * 异步读取平台频段信息，结束后发送事件
     */
    public void init(){
        // Runs the platform probe on an io thread and delivers the outcome on the main thread. The
        // Boolean result is never read.
        Observable.just(true)
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean value) {
                        // The checks run in this order and only the first match is used, so a
                        // device that reports several platforms takes the Qcom path.
                        if (BandManager.this.isQcomPlatform()) {
                            VLog.i(TAG, "QCOMPlatform");
                            // initBandInfo must run before the getters below, because they only
                            // return what it stored.
                            QcomBandUtils.initBandInfo();
                            lteBand = QcomBandUtils.getLteBand();
                            umtsBand = QcomBandUtils.getTdsCdmaWcdmaBand();
                            gsmBand = QcomBandUtils.getCdmaBand();
                            nrBand = QcomBandUtils.getNrBand();
                        } else if (BandManager.this.isMtkPlatform()) {
                            VLog.i(TAG, "MTKPlatform");
                            MtkBandUtils.initBandInfo();
                            lteBand = MtkBandUtils.getLteBand();
                            umtsBand = MtkBandUtils.getCombinedBand();
                            gsmBand = MtkBandUtils.getGsmBand();

                            // 截取到长度30
                            if (lteBand != null && lteBand.length() > 30) {
                                lteBand = lteBand.substring(0, 30);
                            }
                            // 截取到长度20
                            if (umtsBand != null && umtsBand.length() > 20) {
                                umtsBand = umtsBand.substring(0, 20);
                            }
                            // The NR string is taken without any length cap.
                            nrBand = MtkBandUtils.getNrBand();
                        } else if (BandManager.this.isSamsungPlatform()) {
                            VLog.i(TAG, "SamsungPlatform");
                            SamsungBandUtils.initBandInfo();
                            lteBand = SamsungBandUtils.getLteBand();
                            umtsBand = SamsungBandUtils.getTdsCdmaWcdmaBand();
                            gsmBand = SamsungBandUtils.getGsmBand();
                            nrBand = SamsungBandUtils.getNrBand();
                        } else {
                            // When no platform matches, the fields keep their previous values, and
                            // the stream still completes and posts the event.
                            return false;
                        }
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Boolean value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error and completion both post the same event, so anyone waiting is
                        // released whether or not reading succeeded.
                        VLog.i(TAG, "BandManager init fail : " + e.getMessage());
                        EventBus.getDefault().post(new BandInitFinishEvent());
                    }

                    @Override
                    public void onComplete() {
                        EventBus.getDefault().post(new BandInitFinishEvent());
                    }

                });
    }

}
