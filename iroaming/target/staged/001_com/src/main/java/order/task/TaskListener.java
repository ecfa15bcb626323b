package order.task;

/**
 * Receives the progress messages and finish results of order tasks.
 */
public interface TaskListener {
    void onTaskFinished(boolean success, int code, int taskType, String orderId);

    void onTaskMessage(int taskType, String message);
}
