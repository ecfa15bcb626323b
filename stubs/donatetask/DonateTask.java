// Stand-in for the system intent-donation SDK's pending task: listeners for the result of one
// donation, called at once when the result is already known.
package donatetask;

import app.donate.DonateStatus;

public class DonateTask {

    public interface OnSuccessListener {
        void onSuccess(DonateStatus status);
    }

    public interface OnFailListener {
        void onFail(Exception exception);
    }

    public interface OnCompleteListener {
        void onComplete(DonateTask task);
    }

    private boolean complete;
    private DonateStatus status;
    private Exception exception;
    private OnSuccessListener successListener;
    private OnFailListener failListener;
    private OnCompleteListener completeListener;

    public synchronized DonateTask onSuccess(OnSuccessListener listener) {
        successListener = listener;
        if (complete && exception == null && listener != null) {
            listener.onSuccess(status);
        }
        return this;
    }

    public synchronized DonateTask onFail(OnFailListener listener) {
        failListener = listener;
        if (complete && exception != null && listener != null) {
            listener.onFail(exception);
        }
        return this;
    }

    public synchronized DonateTask onComplete(OnCompleteListener listener) {
        completeListener = listener;
        if (complete && listener != null) {
            listener.onComplete(this);
        }
        return this;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized DonateStatus getStatus() {
        return status;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized void setResult(DonateStatus result) {
        complete = true;
        status = result;
        if (successListener != null) {
            successListener.onSuccess(result);
        }
        if (completeListener != null) {
            completeListener.onComplete(this);
        }
    }

    public synchronized void setException(Exception e) {
        complete = true;
        exception = e;
        if (failListener != null) {
            failListener.onFail(e);
        }
        if (completeListener != null) {
            completeListener.onComplete(this);
        }
    }
}
