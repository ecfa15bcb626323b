/*
 * Runs identity verification in two network calls. recognizeCertificate fetches a key from the
 * server, and on success uploadCertificate compresses the certificate image and encrypts it with a
 * fresh AES key. It then encrypts that AES key with the server key and posts both to
 * verifyRealName. Each stage runs off the main thread, retries through RetryPredicate and
 * registers its disposable with the presenter. Results reach the view only as showRealNameSuccess
 * or showRealNameError; an error carries the server message, or an empty string when there is no
 * response or the call failed.
 */
package presenter;

import api.ApiClientHolder;
import api.RetryPredicate;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.response.RealNameKeyResponse;
import com.mobile.iroaming.bean.response.RealNameResponse;
import com.mobile.iroaming.widget.LoadingType;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import contract.RealNameView;
import contract.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.util.AesUtil;
import app.util.ImageUtil;
import app.util.RsaUtil;
import app.util.ToastUtils;

public class RealNamePresenter extends BasePresenter<RealNameView> {

    private static final String TAG = "RealNamePresenter";

    public RealNamePresenter(RealNameView view) {
        super(view);
    }


    /**
     * Encrypts data with the AES key and returns it Base64 encoded. If encryption throws, the error
     * is logged and rethrown.
     */
    private String getEncryptJson(byte[] data, String aesKey) {
        String encryptJson = null;
        try {
            encryptJson = ToastUtils.encodeBase64(AesUtil.encrypt(data, AesUtil.toSecretKey(aesKey), aesKey));
        } catch (Exception e) {
            VLog.e(TAG, "getEncryptJson e: " + e.getMessage());
            // This exception reaches the map step in uploadCertificate, which catches it and wraps
            // it again in a RuntimeException. The chain therefore ends in onError and the view
            // gets an empty message.
            throw new IllegalStateException(e);
        }
        return encryptJson;
    }


    /**
     * 加密证件图片并提交实名认证
     *
     * @param idType    证件类型
     * @param filePath  证件图片文件路径
     * @param secretKey 服务端下发的公钥
     */
    private void uploadCertificate(String idType, String filePath, String secretKey) {

        // just(true) only triggers the chain. Because of subscribeOn(io), the compression and
        // encryption inside map run on an io thread rather than the caller's thread.
        Observable.just(true)
                .map(new Function<Boolean, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(Boolean aBoolean) {
                        //初始化变量
                        String originalJson = "";
                        String encryptJSON = "";
                        try {
                            // A new AES key is generated for every upload, so no key is shared
                            // between attempts started from recognizeCertificate.
                            String key = AesUtil.generateKey();
                            byte[] encodeImage = ImageUtil.compressToBytes(filePath, 1536 * 1024);
                            originalJson = getEncryptJson(encodeImage, key);
                            // The AES key's UTF-8 bytes are encrypted with the key from
                            // getRealNameKey and Base64 encoded. The result is sent as aesKey,
                            // next to the encrypted image sent as data.
                            encryptJSON = ToastUtils.encodeBase64(RsaUtil.encryptWithKeyString(key.getBytes(StandardCharsets.UTF_8), secretKey));
                            VLog.i(TAG, "getEncryptJson success");
                        } catch (Exception e) {
                            VLog.e(TAG, "getEncryptJson e: " + e.getMessage());
                            // Any compression or encryption failure becomes a stream error, so no
                            // request is sent and onError shows an empty message.
                            throw new RuntimeException(e);
                        }
                        //处理后的参数
                        Map<String, String> params = new HashMap<>();
                        params.put("idType", idType);
                        params.put("data", originalJson);
                        params.put("aesKey", encryptJSON);
                        return params;
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Map<String, String>, ObservableSource<RealNameResponse>>() {
                    @Override
                    public ObservableSource<RealNameResponse> apply(Map<String, String> params) {
                        // retry wraps only the upload request, so a retried attempt resends the
                        // same encrypted params without generating a new key.
                        return ApiClientHolder.getInstance().getLongTimeoutApi().verifyRealName(params).retry(3, new RetryPredicate());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RealNameResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RealNameResponse response) {

                        if (response != null) {
                            VLog.i(TAG, "onNext: " + response);
                        }

                        // A response counts as a result only when it succeeded and carries data;
                        // its isSuccess then picks success or error, and the server message is
                        // shown either way. Any other response shows its message, or "" when the
                        // response is null.
                        if (response != null && response.success() && response.getData() != null) {
                            if (response.getData().isSuccess()) {
                                if (getView() != null) {
                                    getView().showRealNameSuccess(response.getMessage());
                                }
                            } else {
                                if (getView() != null) {
                                    getView().showRealNameError(response.getMessage());
                                }
                            }
                        } else {
                            if (getView() != null) {
                                String message = "";
                                if(response != null){
                                    message = response.getMessage();
                                }
                                getView().showRealNameError(message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        VLog.e(TAG, "onError");
                        if (getView() != null) {
                            getView().showRealNameError("");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Starts verification by requesting the encryption key with an empty parameter map; the
     * loading indicator is shown as soon as the request is subscribed.
     */
    public void recognizeCertificate(String idType, String filePath) {
        VLog.i(TAG, "recognizeCertificate idType：" + idType);

        HashMap<String, String> map = new HashMap<>();
        ApiClientHolder.getInstance().getLongTimeoutApi().getRealNameKey(map)
                .subscribeOn(Schedulers.io())
                .retry(3, new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RealNameKeyResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);

                        if (getView() != null) {
                            getView().showLoading(BaseLib.getContext().getString(R.string.recongizing), LoadingType.NORMAL);
                        }
                    }

                    @Override
                    public void onNext(RealNameKeyResponse response) {
                        // Only a successful response that carries a key continues to
                        // uploadCertificate. That call starts its own subscription from the main
                        // thread, with its own disposable. Otherwise the view gets the error
                        // message, or "" for a null response.
                        if (response != null && response.success() && response.getData() != null) {
                            VLog.i(TAG, "onNext: " + response);
                            String secretKey = response.getData();
                            uploadCertificate(idType, filePath, secretKey);
                        } else {
                            if (getView() != null) {
                                String message = "";
                                if(response != null){
                                    message = response.getMessage();
                                }
                                getView().showRealNameError(message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Errors that RetryPredicate rejects, or that outlast three retries, end
                        // with an empty error message and no upload.
                        VLog.e(TAG, "onError");
                        if (getView() != null) {
                            getView().showRealNameError("");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
