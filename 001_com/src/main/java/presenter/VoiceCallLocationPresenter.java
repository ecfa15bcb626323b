/*
 * Fetches the voice-call area list from the network and keeps a copy of the last good response. It
 * falls back to stored data when the server answers without success. The request runs on the io
 * scheduler with retries, and a successful reply is saved under the cache key voice_call_locations
 * there. On the main thread that reply is written to a cache file and shown. An unsuccessful reply
 * calls loadCachedAreas, which reads the cache or the bundled voice_call_area.json asset. A
 * network error shows null instead.
 */
package presenter;

import contract.BasePresenter;
import mvp.OpenIdCallback;

import android.text.TextUtils;

import com.mobile.iroaming.bean.VoiceCallAreaBean;
import com.mobile.iroaming.bean.response.VoiceCallAreaResponse;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.CacheUtil;
import app.util.FileUtil;
import app.util.GsonUtil;

import api.ApiClientHolder;
import api.RetryPredicate;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
public class VoiceCallLocationPresenter extends BasePresenter<OpenIdCallback> {
    private static final String TAG = "VoiceCallLocationPresenter";

    public VoiceCallLocationPresenter(OpenIdCallback view) {
        super(view);
    }

    public void load() {
        loadFromNet();
    }

    /**
     * Serves as the map step of loadCachedAreas, so the Boolean is only the trigger value. A
     * non-empty cache string wins over the asset. The result is a fresh list that stays empty when
     * parsing gives no data or an empty area list.
     */
    private static List<VoiceCallAreaBean> readAreaList(Boolean ignoredValue) {
        List<VoiceCallAreaBean> result = new ArrayList<>();
        String cacheVoiceCallJson = CacheUtil.getInstance(BaseLib.getContext()).getCachedValue("voice_call_locations");
        String jsonString = TextUtils.isEmpty(cacheVoiceCallJson) ? FileUtil.readAsset("voice_call_area.json") : cacheVoiceCallJson;
        VoiceCallAreaResponse voiceCallAreaResponse = GsonUtil.parseVoiceCallArea(jsonString);
        if (voiceCallAreaResponse != null && voiceCallAreaResponse.getData() != null && !voiceCallAreaResponse.getData().getAreaList().isEmpty()) {
            result.addAll(voiceCallAreaResponse.getData().getAreaList());
        }
        return result;
    }

    /**
     * Only successful responses with data are stored, so after a failed reply the cache still
     * holds the last good one for readAreaList to read.
     */
    private static void cacheResponse(VoiceCallAreaResponse response) {
        if (response == null || !response.success() || response.getData() == null) {
            return;
        }

        CacheUtil.getInstance(BaseLib.getContext()).saveValue("voice_call_locations", GsonUtil.toJson(response));
    }

    private void loadFromNet() {
        Observable<VoiceCallAreaResponse> call = ApiClientHolder.getInstance().getLongTimeoutApi()
                .getVoiceSmsAreas(new HashMap<>());
        // retry resubscribes at most three times after an error, and only while RetryPredicate
        // accepts it. doOnNext runs before observeOn switches to the main thread, so the cache
        // write stays on the io scheduler.
        call.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(3L, new RetryPredicate())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(response -> cacheResponse(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VoiceCallAreaResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(VoiceCallAreaResponse response) {
                        // This is the same success test as cacheResponse, so any reply rejected
                        // here was never cached and the stored data is shown instead.
                        if (response == null || !response.success() || response.getData() == null) {
                            loadCachedAreas();
                            return;
                        }
                        FileUtil.writeCacheFile(FileUtil.cacheKeyForName("voice_call_area.json"), response);
                        VLog.i(TAG, "load voice call area list from net success");
                        getView().showVoiceCallAreas(response.getData().getAreaList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the request still fails after its retries or RetryPredicate
                        // declines one; the view gets null, not the stored list.
                        getView().showVoiceCallAreas(null);
                        VLog.e(TAG, "load voice call area list from net fail :" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        VLog.i(TAG, "load voice call area list from net complete");
                    }
                });
    }

    /**
     * Exceptions thrown while reading or parsing the stored JSON reach onError, which only logs,
     * so the view is not updated on that path.
     */
    private void loadCachedAreas() {
        Observable.just(true)
                .map(VoiceCallLocationPresenter::readAreaList)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VoiceCallAreaBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(List<VoiceCallAreaBean> voiceCallAreaBeans) {
                        VLog.e(TAG, "load voice call area list from cache success");
                        if (getView() != null) {
                            getView().showVoiceCallAreas(voiceCallAreaBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.e(TAG, "load voice call area list from cache fail :" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        VLog.i(TAG, "load voice call area list from cache onComplete");
                    }
                });
    }
}
