/*
 * Decides, for each error raised in an RxJava chain, whether a retry is worthwhile after first
 * repairing the cause on the spot. A SecretException triggers a blocking fetch of a new secret. A
 * DeviceNumNullException triggers a blocking device registration. Any other error returns false.
 * Both repairs call the 60-second client from ApiClientHolder synchronously and return false on
 * the main thread.
 */
package api;

import app.prefs.PrefSettings;

import app.util.OrderLocalStore;
import app.util.ToastUtils;

import event.LoginStateEvent;

import com.mobile.iroaming.band.BandManager;
import com.mobile.iroaming.band.QcomBandUtils;
import com.mobile.iroaming.bean.response.RegisterResponse;
import com.mobile.iroaming.bean.response.SecretResponse;
import com.mobile.iroaming.net.DeviceNumNullException;
import com.mobile.iroaming.net.SecretException;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import io.reactivex.functions.Predicate;
/**
 * 这个就是RxJava2的重试策略，其实就是个条件判断而已。
 */
public class RetryPredicate implements Predicate<Throwable> {
    private static final String TAG = "TSRetryPredicate";


    @Override
    public boolean test(Throwable throwable) throws IOException {
        VLog.i(TAG, "retry when exception " + throwable.toString());
        // An IOException from execute() in either repair propagates out of test instead of
        // becoming false.
        if (throwable instanceof SecretException) {
            return refreshFromNet();
        } else if (throwable instanceof DeviceNumNullException) {
            return registerDevice();
        }
        return false;
    }

    private boolean refreshFromNet() throws IOException {
        VLog.i(TAG, "refreshFromNet " + Thread.currentThread().getName());
        // execute() below blocks, so on the main thread no refresh is attempted and no retry is
        // requested.
        if (ToastUtils.isMainThread()) {
            VLog.i(TAG, "refreshFromNet is Main Thread");
            return false;
        }
        Map<String, String> params = new HashMap<>();

        final SecretResponse response = ApiClientHolder.getInstance()
                .getLongTimeoutApi().getSecretCall(params).execute().body();
        // Only a non-null body that reports success() is saved and leads to a retry. Retrofit
        // gives a null body for a non-2xx response, which ends in false.
        if (null != response && response.success()) {
            VLog.i(TAG, "refreshFromNet response success ");
            OrderLocalStore.saveSecret(response.getData());
            return true;
        } else {
            if (null == response) {
                VLog.i(TAG, "refreshFromNet response is null");
            } else {
                VLog.i(TAG,
                        "refreshFromNet response error retCode " + response.getRetcode() + " msg " + response.getMessage());
            }
            return false;
        }
    }

    private boolean registerDevice() throws IOException {
        if (ToastUtils.isMainThread()) {
            return false;
        }
        // 向Server上报频段和设备端口
        Map<String, String> params = new HashMap<>();
        // Band values are sent only when BandManager reports them, while devicePort is always
        // included.
        if (BandManager.getInstance().getLteBand() != null) {
            params.put("lte", BandManager.getInstance().getLteBand());
        }
        if (BandManager.getInstance().getUmtsBand() != null) {
            params.put("umts", BandManager.getInstance().getUmtsBand());
        }
        if (BandManager.getInstance().getNrBand() != null) {
            params.put("nr", BandManager.getInstance().getNrBand());
        }
        params.put("devicePort", QcomBandUtils.getPortInfo(BaseLib.getContext()));

        Response<RegisterResponse> regRep = ApiClientHolder.getInstance()
                .getLongTimeoutApi().registerCall(params).execute();
        RegisterResponse regRes = regRep.body();
        // A retry is requested whenever data is present, even if success() is false. In that case
        // updateDeviceNum only logs and stores nothing.
        if (null != regRes && regRes.getData() != null) {
            updateDeviceNum(regRes);
            return true;
        } else {
            if (null == regRes) {
                VLog.i(TAG, "registerDevice response is null");
            } else {
                VLog.i(TAG,
                        "registerDevice response data is null, resCode " + regRes.getRetcode() + "resMsg: " + regRes.getMessage());
            }
            return false;
        }


    }

    /**
     * 保存注册返回的设备号
     */
    private void updateDeviceNum(RegisterResponse response) {
        if (response == null) {
            VLog.i(TAG, "registerDevice updateDeviceNum is null");
            return;
        }
        VLog.i(TAG,
                "updateDeviceNum response resCode: " + response.getRetcode() + " resMsg: " + response.getMessage());
        // getData() is non-null here because registerDevice checked it before calling this method.
        if (response.success()) {
            String deviceNum = response.getData().getDeviceId();
            boolean hasModeFreeCombo = response.getData().isHasModeFreeCombo();
            PrefSettings.getInstance(BaseLib.getContext()).saveRegDeviceId(deviceNum);
            PrefSettings.getInstance(BaseLib.getContext()).setHasModeFreeCombo(hasModeFreeCombo);
            //更新设备号成功之后发布注册设备号成功的事件
            EventBus.getDefault().post(new LoginStateEvent());
        }
    }

}
