/*
 * Loads either the available-coupon count or a coupon page URL, first making sure the server
 * session matches the current account. The two public methods pass an int callbackType (1 for the
 * count, 2 for the URL) to checkLoginAndExecute. That method stops when the account is not logged
 * in, calls the login API when the stored local open id differs from the current one, and
 * otherwise goes straight to executeCallback. Only the URL path shows a loading dialog and error
 * toasts; the count path reports through onCouponCountLoaded, with null when the request fails.
 * All requests retry while RetryPredicate allows and deliver on the main thread.
 */
package presenter;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.response.CouponAvailableCountResponse;
import com.mobile.iroaming.bean.response.CouponJumpUrlResponse;
import com.mobile.iroaming.bean.response.UserLoginResponse;
import com.mobile.iroaming.manager.AccountManager2;
import com.mobile.iroaming.widget.LoadingType;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;

import api.ApiClientHolder;
import api.RetryPredicate;
import contract.BasePresenter;
import contract.CouponView;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.ToastUtils;

/**
 * 优惠券业务逻辑 Presenter
 */
public class CouponPresenter extends BasePresenter<CouponView> {
    private static final String TAG = "CouponPresenter";
    
    public CouponPresenter(CouponView view) {
        super(view);
    }
    
    /**
     * 显示加载对话框
     */
    private void showLoadingDialog() {
        // Does nothing when no view is attached.
        if (getView() != null) {
            getView().showLoading(
                BaseLib.getContext().getString(R.string.loading),
                LoadingType.DIALOG
            );
        }
    }
    
    /**
     * 执行登录流程（内部方法）
     * @param callbackType 回调类型：1=获取优惠券数量，2=跳转优惠券页面
     */
    private void loginThenExecute(int callbackType) {
        // 跳转优惠券页面时，登录流程立即显示 loading
        if (callbackType == 2) {
            showLoadingDialog();
        }
        
        // The login request carries the current open id and token from AccountManager2. For type 2
        // the dialog is already up at this point, so it covers both the login and the URL fetch
        // that follows.
        Map<String, String> params = new HashMap<>();
        AccountManager2 accountManager = AccountManager2.INSTANCE;
        String openId = accountManager.getOpenId();
        String vivoToken = accountManager.getVivoToken();
        params.put("openId", openId);
        params.put("vivoToken", vivoToken);
        
        VLog.i(TAG, "开始用户登录");
        
        // retry has no count here: failed attempts are resubscribed for as long as RetryPredicate
        // returns true, and for type 2 the dialog stays up meanwhile.
        ApiClientHolder.getInstance().getLongTimeoutApi()
                .userLogin(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserLoginResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                    
                    @Override
                    public void onNext(UserLoginResponse response) {
                        // Success stores the current open id as the local one, so the next
                        // checkLoginAndExecute finds them equal and skips login. For example, with
                        // local A and current B it logs in and saves B, and later calls go
                        // straight to executeCallback.
                        if (response != null && response.success()) {
                            // 登录成功，更新 localOpenId
                            VLog.i(TAG, "登录成功");
                            AccountManager2 accountManager = AccountManager2.INSTANCE;
                            String userId = accountManager.getOpenId();
                            if (!accountManager.isSameValue(accountManager.getLocalOpenId(), userId)) {
                                accountManager.saveLocalOpenId(userId);
                            }
                            executeCallback(callbackType);
                        } else {
                            // A response that is not success() is handled like a network error: a
                            // toast for type 2 and no feedback for type 1.
                            showNetworkError(callbackType);
                            VLog.i(TAG, "登录失败");
                        }
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        VLog.e(TAG, "登录失败: " + e.getMessage());
                        showNetworkError(callbackType);
                    }
                    
                    @Override
                    public void onComplete() {
                        VLog.d(TAG, "登录请求完成");
                    }
                });
    }
    
    /**
     * 检查登录状态并执行业务逻辑（内部方法）
     * @param callbackType 回调类型：1=获取优惠券数量，2=跳转优惠券页面
     */
    private void checkLoginAndExecute(int callbackType) {
        AccountManager2 accountManager = AccountManager2.INSTANCE;
        String localOpenId = accountManager.getLocalOpenId();
        String openId = accountManager.getOpenId();
        // isLogin is checked first. When it is false, neither the login nor the fetch runs, and
        // only type 2 gives the user any feedback.
        boolean isLogin = accountManager.isLogin();
        VLog.i(TAG, "checkLoginAndExecute: callbackType=" + callbackType + ",isLogin=" + isLogin);
        if (!isLogin) {
            showNetworkError(callbackType);
            return;
        }
        // localOpenId is dereferenced, so it must be non-null here. A null openId makes equals
        // return false, which sends the call through login.
        if (!localOpenId.equals(openId)) {
            // 需要走登录接口
            loginThenExecute(callbackType);
        } else {
            // 直接执行回调，如果是跳转优惠券页面会立即显示 loading
            executeCallback(callbackType);
        }
    }
    
    /**
     * 执行回调逻辑
     * @param callbackType 回调类型：1=获取优惠券数量，2=跳转优惠券页面
     */
    private void executeCallback(int callbackType) {
        // Only 1 and 2 come from the public methods; any other value just hides the dialog.
        switch (callbackType) {
            case 1:
                fetchCouponCount();
                break;
            case 2:
                fetchCouponJumpUrl();
                break;
            default:
                if (getView() != null) {
                    getView().hideLoading(LoadingType.DIALOG);
                }
                break;
        }
    }
    
    /**
     * 获取优惠券数量（内部方法）
     */
    private void fetchCouponCount() {
        // The count is requested with an empty parameter map and without any loading indicator.
        HashMap<String, String> params = new HashMap<>();
        ApiClientHolder.getInstance().getLongTimeoutApi()
                .getCouponAvailableCount(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CouponAvailableCountResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(CouponAvailableCountResponse response) {
                        VLog.d(TAG, "获取优惠券数量成功");
                        if (getView() != null) {
                            // The response is passed on as it is, with no success() check, so the
                            // view has to inspect it; null means the request itself failed.
                            getView().onCouponCountLoaded(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.e(TAG, "获取优惠券数量失败: " + e.getMessage());
                        if (getView() != null) {
                            getView().onCouponCountLoaded(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        VLog.d(TAG, "获取优惠券数量请求完成");
                    }
                });
    }
    
    /**
     * 获取优惠券跳转URL（内部方法）
     */
    private void fetchCouponJumpUrl() {
        HashMap<String, String> params = new HashMap<>();
        ApiClientHolder.getInstance().getLongTimeoutApi()
                .getCouponJumpUrl(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CouponJumpUrlResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // When type 2 arrives through login, the dialog was already requested in
                        // loginThenExecute and is requested again here.
                        addDisposable(d);
                        // 接口请求前显示 loading
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(CouponJumpUrlResponse response) {
                        VLog.d(TAG, "获取优惠券跳转URL成功");
                        if (getView() != null) {
                            // The view gets the URL response before the dialog is hidden; on error
                            // it gets null instead.
                            getView().onCouponJumpUrlLoaded(response);
                            getView().hideLoading(LoadingType.DIALOG);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.e(TAG, "获取优惠券跳转URL失败: " + e.getMessage());
                        if (getView() != null) {
                            getView().onCouponJumpUrlLoaded(null);
                            getView().hideLoading(LoadingType.DIALOG);
                        }
                    }

                    @Override
                    public void onComplete() {
                        VLog.d(TAG, "获取优惠券跳转URL请求完成");
                    }
                });
    }
    
    /**
     * 显示网络错误信息（内部方法）
     * @param callbackType 回调类型：1=获取优惠券数量，2=跳转优惠券页面
     */
    private void showNetworkError(int callbackType) {
        // Feedback is given only for type 2: the dialog is cleared and a retry toast is shown. For
        // type 1 the view gets no call at all.
        if (getView() != null && callbackType == 2) {
            getView().hideLoading(LoadingType.DIALOG);
            ToastUtils.showToast(BaseLib.getContext().getString(R.string.network_error_try_again));
        }
    }
    
    /**
     * 加载优惠券数量（对外统一调用）
     */
    public void loadCouponCount() {
        // Entry for type 1: login check, then the count request.
        checkLoginAndExecute(1);
    }
    
    /**
     * 加载优惠券跳转URL（对外统一调用）
     */
    public void loadCouponJumpUrl() {
        // Entry for type 2: login check, then the URL request under a dialog.
        checkLoginAndExecute(2);
    }
}
