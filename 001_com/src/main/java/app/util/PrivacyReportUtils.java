/*
 * Fetches a remote config entry and uses it to send two app-init reports through ReportUtil, one
 * with protocol values and one with privacy values. The request runs on the io scheduler with up
 * to 3 retries. onNext reads the first global config entry and the first entry of each parameter
 * list, and keeps a fallback pair wherever a list is missing or empty. onError sends the two
 * fallback reports, so a failed request still produces both.
 */
package app.util;

import android.util.ArrayMap;

import com.mobile.iroaming.bean.response.MceComboResponse;
import com.mobile.iroaming.bean.response.MceGlobalConfigData;
import com.vivo.ic.VLog;

import doraemon.DoraemonSettings;
import api.ApiClient;
import api.RetryPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.Map;

public class PrivacyReportUtils {

    public static void requestMceConfig() {
        // ids selects the config to request; env=test is added only when DoraemonSettings reports
        // a test environment.
        Map<String, String> param = new ArrayMap<>();
        param.put("ids", "10193");
        if (DoraemonSettings.isTestEnv()) {
            param.put("env", "test");
        }

        ApiClient.getInstance().getApiService().getMceCombo(param)
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<MceComboResponse>() {
                    @Override
                    public void accept(MceComboResponse response) {

                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Observer<MceComboResponse>() {
                    @Override
                    public void onNext(MceComboResponse response) {
                        // These defaults are today's date stamp with fixed event types, kept when
                        // the response fails or a field is missing. protocolVersion and protocolEventType take
                        // the protocol parameters; privacyVersion and privacyEventType take the privacy
                        // parameters.
                        String protocolVersion = TimeUtil.getDateStamp();
                        String protocolEventType = "29880";

                        String privacyVersion = TimeUtil.getDateStamp();
                        String privacyEventType = "29800";

                        VLog.i("PrivacyReportUtils", "requestMceConfig onNext response ");
                        // A non-success response or missing data keeps all four defaults.
                        if (response.success() && response.getData() != null) {

                            List<MceGlobalConfigData> configDataList = response.getData().getGlobalConfigs();
                            // Only the first config entry is read.
                            if (configDataList != null && !configDataList.isEmpty() && configDataList.get(0) != null) {
                                MceGlobalConfigData mceGlobalConfigData = configDataList.get(0);

                                MceGlobalConfigData.PrivacyReportParams privacyParams = null;
                                if (mceGlobalConfigData != null && mceGlobalConfigData.getPrivacyReportParams() != null && !mceGlobalConfigData.getPrivacyReportParams().isEmpty()) {
                                    privacyParams = mceGlobalConfigData.getPrivacyReportParams().get(0);
                                }

                                MceGlobalConfigData.ProtocolReportParams protocolParams = null;
                                if (mceGlobalConfigData != null && mceGlobalConfigData.getProtocolReportParams() != null && !mceGlobalConfigData.getProtocolReportParams().isEmpty()) {
                                    protocolParams = mceGlobalConfigData.getProtocolReportParams().get(0);
                                }

                                // Each pair is replaced as a whole from its params entry, so a
                                // version and its event type come from the same source.
                                if (privacyParams != null) {
                                    privacyVersion = privacyParams.getPrivacyReportVersion();
                                    privacyEventType = privacyParams.getPrivacyReportType();
                                }


                                if (protocolParams != null) {
                                    protocolVersion = protocolParams.getProtocolReportVersion();
                                    protocolEventType = protocolParams.getProtocolReportType();
                                }
                            }
                        }

                        // Protocol is reported before privacy, and both calls run even when the
                        // defaults were kept.
                        ReportUtil.reportAppInit(protocolVersion, protocolEventType);
                        ReportUtil.reportAppInit(privacyVersion, privacyEventType);

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        VLog.i("PrivacyReportUtils", "requestMceConfig onComplete ");
                    }

                    // These fallback values match the onNext defaults, so a failed request sends
                    // the same two reports as a response without data.
                    @Override
                    public void onError(Throwable e) {
                        VLog.e("PrivacyReportUtils", "requestMceConfig onError ", e);
                        ReportUtil.reportAppInit(TimeUtil.getDateStamp(), "29880");
                        ReportUtil.reportAppInit(TimeUtil.getDateStamp(), "29800");
                    }
                });

    }
}
