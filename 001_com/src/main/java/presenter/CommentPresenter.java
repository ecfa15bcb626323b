/*
 * Loads and submits the review for one order through the long-timeout API and reports results to a
 * CommentView. Both requests run on the io scheduler, are retried while RetryPredicate allows, and
 * deliver on the main thread, with each subscription registered through addDisposable. Successful
 * loads and successful submissions are also appended, as GetCommentResponse entries, to a JSON
 * list kept in CacheUtil. That cache write happens in doOnNext on the io thread, before the result
 * reaches the view.
 */
package presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mobile.iroaming.App;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.CommentDataBean;
import com.mobile.iroaming.bean.response.CommentResponse;
import com.mobile.iroaming.bean.response.GetCommentResponse;
import com.mobile.iroaming.widget.LoadingType;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClientHolder;
import api.RetryPredicate;
import contract.BasePresenter;
import contract.CommentView;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import app.util.CacheUtil;
import app.util.TimeUtil;
import app.util.ToastUtils;

public class CommentPresenter extends BasePresenter<CommentView> {

    public CommentPresenter(CommentView view) {
        super(view);
    }

    /**
     * Read-modify-write of the cached review list: takes the list CacheUtil returns (or a new
     * empty one), appends the response and writes the whole list back as JSON under
     * "order_comment". Entries are only ever appended, so loading the same order twice stores it
     * twice.
     */
    private void saveResponseToCache(GetCommentResponse response) {
        if (response == null) return;
        List<GetCommentResponse> commentList = CacheUtil.getInstance(BaseLib.getContext()).getCommentResponses();
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        commentList.add(response);
        CacheUtil.getInstance(BaseLib.getContext())
                .saveValue("order_comment", new Gson().toJson(commentList));
    }

    /**
     * Wraps the submitted fields in the same GetCommentResponse shape a server load produces, so
     * local and fetched reviews share one cache format. The review time is taken from
     * TimeUtil.getNetworkTime() at the moment of caching.
     */
    private void saveNewCommentToCache(String orderNum, String content, int star, String reviewType) {
        CommentDataBean commentData = new CommentDataBean();
        commentData.setOrderId(orderNum);
        commentData.setContent(content);
        commentData.setStar(star);
        commentData.setReviewType(reviewType);
        commentData.setReviewTime(TimeUtil.getNetworkTime());

        GetCommentResponse response = new GetCommentResponse();
        response.setData(commentData);
        saveResponseToCache(response);
    }

    public void loadComment(int comboId, String orderNum) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderNum);
        params.put("comboId", String.valueOf(comboId));
        // retry(3L, …) resubscribes at most three times after an error, and only while
        // RetryPredicate accepts it. doOnNext comes after retry, so only the response that finally
        // arrives is cached.
        ApiClientHolder.getInstance().getLongTimeoutApi()
                .getOrderReview(params)
                .retry(3L, new RetryPredicate())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<GetCommentResponse>() {
                    @Override
                    public void accept(GetCommentResponse getCommentResponse) {
                        if (getCommentResponse.success()) {
                            saveResponseToCache(getCommentResponse);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetCommentResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        if (getView() != null) {
                            getView().showLoading(App.getInstance().getString(R.string.loading), LoadingType.NORMAL);
                        }
                    }

                    @Override
                    public void onNext(GetCommentResponse getCommentResponse) {
                        if (getView() != null) {
                            // Loading is hidden before the success check, so a response that is
                            // not success() clears the indicator but gets no onCommentLoaded call
                            // and no toast.
                            getView().hideLoading(LoadingType.NORMAL);
                        }
                        if (getCommentResponse.success() && getView() != null) {
                            getView().onCommentLoaded(getCommentResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().hideLoading(LoadingType.NORMAL);
                            ToastUtils.showToastRes(R.string.comment_refresh_fail);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void submitComment(int comboId, final String orderNum, final int star, final String content, final String reviewType, long reviewTime, boolean isEdit) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderNum);
        params.put("comboId", String.valueOf(comboId));
        params.put("star", String.valueOf(star));
        params.put("content", content);
        params.put("reviewType", reviewType);
        // The request runs under a modal dialog with no text, and star is sent as its decimal
        // string, e.g. 4 becomes "4".
        ApiClientHolder.getInstance().getLongTimeoutApi()
                .addOrderReview(params)
                .retry(3L, new RetryPredicate())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<CommentResponse>() {
                    @Override
                    public void accept(CommentResponse commentResponse) {
                        if (commentResponse.success()) {
                            // The cache write finishes on the io thread before the result is
                            // passed to the main thread, so onCommentSubmitted(true) always comes
                            // after it.
                            saveNewCommentToCache(orderNum, content, star, reviewType);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        if (getView() != null) {
                            getView().showLoading("", LoadingType.DIALOG);
                        }
                    }

                    @Override
                    public void onNext(CommentResponse commentResponse) {
                        // There are three outcomes: success reports true to the view; a
                        // server-side failure only shows its message as a toast when one is
                        // present and calls nothing on the view; a null response reports false.
                        if (commentResponse != null) {
                            if (commentResponse.success()) {
                                if (getView() != null) {
                                    getView().onCommentSubmitted(true, orderNum);
                                }
                            } else {
                                if (!TextUtils.isEmpty(commentResponse.mMessage)) {
                                    ToastUtils.showToast(commentResponse.mMessage);
                                }
                            }
                        } else {
                            if (getView() != null) {
                                getView().onCommentSubmitted(false, orderNum);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            // The dialog must be hidden here because onComplete is not called
                            // after onError.
                            getView().hideLoading(LoadingType.DIALOG);
                            getView().onCommentSubmitted(false, orderNum);
                        }

                    }

                    @Override
                    public void onComplete() {
                        // For any response that reached onNext, the dialog is hidden only now,
                        // after onCommentSubmitted has already run.
                        if (getView() != null) {
                            getView().hideLoading(LoadingType.DIALOG);
                        }

                    }

                });
    }
}
