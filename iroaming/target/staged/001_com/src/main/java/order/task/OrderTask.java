package order.task;

/**
 * Base for one order step. Results go to the listener, tagged with taskType and orderId.
 */
public abstract class OrderTask {
    TaskListener listener;
    int taskType;
    String orderId;

    protected OrderTask(int taskType, TaskListener listener, String orderId) {
        this.taskType = taskType;
        this.listener = listener;
        this.orderId = orderId;
    }

    /**
     * Does nothing by default; subclasses with a loop override it.
     */
    public void stop() {

    }

    public abstract void start();
}
