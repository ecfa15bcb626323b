/*
 * Progress value object whose message, percent and start flag are fixed at construction, while the
 * state and the pilot, indeterminate and loading flags can change later. isFinished holds for any
 * state at or above STATE_FINISHED, so STATE_FAILED also counts as finished.
 */
package app.progress;

import android.text.TextUtils;

/**
 * One step of the enable flows' progress: a message and the percent the sheet climbs to. The
 * steps post it through OpenPlanCallback.onProgress; OpenCardProcessManager shows it.
 * setProgress takes the state: the success paths mark the last message with STATE_FINISHED.
 */
public class EnableProgress {

    public static final int STATE_RUNNING = 0;
    public static final int STATE_FINISHED = 10;
    public static final int STATE_FAILED = 11;

    private final String message;
    private final int percent;
    private final boolean start;
    private int state = STATE_RUNNING;
    private boolean pilotOrder;
    private boolean indeterminate;
    private boolean loading;

    public EnableProgress(String message, int percent) {
        this(message, percent, false);
    }

    public EnableProgress(String message, int percent, boolean isStart) {
        this.message = message;
        this.percent = percent;
        this.start = isStart;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same text as getMessage; there is no separate description field.
     */
    public String getDescription() {
        return message;
    }

    public int getProgress() {
        return percent;
    }

    /**
     * Despite its name, this stores the state, not the percent; the percent keeps its constructed
     * value.
     */
    public void setProgress(int state) {
        this.state = state;
    }

    public boolean isStart() {
        return start;
    }

    public boolean isFinished() {
        // Example: states 10 and 11 both give true, and 0 gives false.
        return state >= STATE_FINISHED;
    }

    public boolean isFailed() {
        return state == STATE_FAILED;
    }

    /** The pilot flow marks its progress indeterminate; the plan flow marks free (combo 4) orders. */
    public boolean isPilot() {
        // Example: an indeterminate progress with no pilot order counts as a pilot, yet isFreePlan
        // stays false because it reads only pilotOrder.
        return indeterminate || pilotOrder;
    }

    public void setPilotOrder(boolean pilotOrder) {
        this.pilotOrder = pilotOrder;
    }

    public boolean isFreePlan() {
        return pilotOrder;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EnableProgress)) {
            return false;
        }
        EnableProgress that = (EnableProgress) o;
        // The pilot, indeterminate and loading flags are left out, so two instances that differ
        // only in those flags compare equal.
        return percent == that.percent && start == that.start && state == that.state
                && TextUtils.equals(message, that.message);
    }

    @Override
    public int hashCode() {
        // The hash uses the same four fields as equals, so equal objects always get equal hashes.
        int result = message != null ? message.hashCode() : 0;
        result = 31 * result + percent;
        result = 31 * result + (start ? 1 : 0);
        return 31 * result + state;
    }

    @Override
    public String toString() {
        return "EnableProgress{" + message + ", " + percent + ", start=" + start + ", state=" + state + "}";
    }
}
