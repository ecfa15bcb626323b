/*
 * Runs one server call on AsyncTask's thread pool and turns its result into callbacks on the main
 * thread. start executes the task, and onPreExecute calls onStart, which shows a progress dialog
 * when a title and parent were given. doInBackground calls requestServer, and onPostExecute sends
 * a successful response to onSuccess and anything else to onFailure. It then always calls onFinish
 * to dismiss the dialog. Setters return the task so they can be chained before start.
 */
package com.mobile.iroaming.util;

import android.os.AsyncTask;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.BaseActivity;
import com.mobile.iroaming.fragment.ProgressFragment;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.BaseResponse;

public abstract class RequestServerTask<T extends BaseResponse> extends AsyncTask<Void, Void, T> {
    private static final String LOG_TAG = RequestServerTask.class.getSimpleName();
    private BaseActivity mActivity;
    private Fragment mFragment;
    private String default_err_msg;
    private View viewForSnackbar;
    private boolean toastWhenNotNetwork;
    private ProgressFragment progressFragment;
    private String progressTitle;
    private Class<T> responseType;

    /**
     * Parent may be a BaseActivity or a Fragment; for any other object neither field is set, so no
     * progress dialog is shown even with a title.
     */
    public RequestServerTask(Class<T> responseType, Object parent, String progressTitle) {
        this.responseType = responseType;
        if (parent instanceof BaseActivity) {
            mActivity = (BaseActivity) parent;
            setSnackbarView(mActivity.rootView);
        } else if (parent instanceof Fragment) {
            mFragment = (Fragment) parent;
            setSnackbarView(mFragment.getView());
        }
        this.progressTitle = progressTitle;
    }

    /**
     * Leaves both parents and the title null, so onStart shows no dialog.
     */
    public RequestServerTask(Class<T> responseType) {
        this.responseType = responseType;
    }

    public RequestServerTask setDefaultErrMsg(String errMsg) {
        this.default_err_msg = errMsg;
        return this;
    }

    /**
     * Resolves the string resource immediately through the application context.
     */
    public RequestServerTask setDefaultErrMsg(int errMsg) {
        this.default_err_msg = Global.gContext.getString(errMsg);
        return this;
    }

    /**
     * @param view the view used to show snack bar
     */
    public RequestServerTask setSnackbarView(View view) {
        this.viewForSnackbar = view;
        return this;
    }

    public RequestServerTask setNoNetworkToast(boolean toast) {
        this.toastWhenNotNetwork = toast;
        return this;
    }

    protected abstract T requestServer();

    protected abstract void onSuccess(T response);

    @Override
    protected T doInBackground(Void... params) {
        return requestServer();
    }

    /**
     * Success needs a non-null response with its success flag set. When onFailure returns false,
     * the toast text is picked in order: the server errorMsg if non-empty, then the default
     * message, then the generic failure string. That last one shows only when
     * setNoNetworkToast(true) was called; otherwise nothing shows.
     */
    @Override
    protected void onPostExecute(T response) {
        super.onPostExecute(response);
        try {
            T rsp = null;
            if (response != null) {
                rsp = response;
            }

            try {
                if (rsp != null && rsp.success) {
                    onSuccess(rsp);
                } else {
                    boolean handled = onFailure(rsp);
                    if (!handled) {
                        if (rsp != null && !TextUtils.isEmpty(rsp.errorMsg)) {
                            Utils.showToast(rsp.errorMsg);
                        } else if (default_err_msg != null) {
                            Utils.showToast(default_err_msg);
                        } else {
                            if (toastWhenNotNetwork) {
                                Utils.showToast(R.string.default_request_server_fail);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions from the callbacks or toasts are logged instead of reaching the main
                // thread, and the finally block still dismisses the dialog.
                LogUtil.e(LOG_TAG, "Json exception", e);
            }
        } finally {
            onFinish();
        }
    }

    protected void onStart() {
        if (!TextUtils.isEmpty(progressTitle)) {
            if (mActivity != null) {
                progressFragment = ProgressFragment.show(mActivity, progressTitle);
            } else if (mFragment != null) {
                progressFragment = ProgressFragment.show(mFragment, progressTitle);
            }
        }
    }

    protected void onFinish() {
        if (progressFragment != null) {
            progressFragment.dismissAllowingStateLoss();
            progressFragment = null;
        }
    }

    /**
     * The default leaves the failure unhandled, so onPostExecute shows a toast; override and
     * return true to suppress it.
     */
    protected boolean onFailure(T response) {
        return false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onStart();
    }

    /**
     * An AsyncTask runs only once; a second start on the same instance throws
     * IllegalStateException, which is swallowed here along with any other execute error.
     */
    public void start() {
        try {
            executeOnExecutor(THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            // ignore
        }
    }
}
