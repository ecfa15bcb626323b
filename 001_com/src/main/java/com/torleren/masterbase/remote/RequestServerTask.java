/*
 * Base for one-shot server calls run on AsyncTask. onPreExecute calls onStart, requestServer runs
 * on a pool thread, and onPostExecute on the main thread sends the result to onSuccess or
 * onFailure, then always calls onFinish. Subclasses must implement requestServer and onSuccess;
 * the other hooks are optional.
 */
package com.torleren.masterbase.remote;

import android.os.AsyncTask;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.BaseResponse;

public abstract class RequestServerTask<T extends BaseResponse>
        extends AsyncTask<Void, Void, T> {

    private static final String LOG_TAG = RequestServerTask.class.getSimpleName();

    private Class<T> responseType;
    /**
     * Defaults to false, so the error toast appears only if setNeedShowErrorMsg(true) is called
     * before the task completes.
     */
    private boolean needShowErrorMsg;

    public RequestServerTask(@NonNull Class<T> responseType) {
        this.responseType = responseType;
    }

    @Nullable
    @Override
    protected T doInBackground(Void... params) {
        return requestServer();
    }

    @Nullable
    protected abstract T requestServer();

    @Override
    protected void onPostExecute(@Nullable T response) {
        super.onPostExecute(response);
        boolean handled;
        try {
            // A null response counts as a failure, the same as success being false.
            if (response != null && response.success) {
                onSuccess(response);
            } else {
                handled = onFailure(response);
                // The toast is shown only when onFailure returns false, the response is non-null
                // with error text, and the flag is set.
                if (!handled && response != null
                        && !TextUtils.isEmpty(response.errorMsg) && needShowErrorMsg) {
                    Toast.makeText(RemoteConsole.getInstance().getContext(),
                            response.errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Exceptions from the callbacks are logged and swallowed here, so onFinish still runs
            // in the finally block.
            LogUtil.e(LOG_TAG, Log.getStackTraceString(e));
        } finally {
            onFinish();
        }
    }

    protected abstract void onSuccess(@NonNull T response);

    protected void onStart() {}

    protected boolean onFailure(@Nullable T response) {
        return false;
    }

    protected void onFinish() {}

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onStart();
    }

    public void start() {
        // THREAD_POOL_EXECUTOR lets tasks run in parallel rather than one after another. An
        // AsyncTask can run only once, so calling start a second time throws
        // IllegalStateException.
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    public void setNeedShowErrorMsg(boolean needShowErrorMsg) {
        this.needShowErrorMsg = needShowErrorMsg;
    }
}
