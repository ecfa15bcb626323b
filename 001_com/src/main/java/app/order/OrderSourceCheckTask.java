/*
 * Lazily created, double-checked singleton of the order polling task. It supplies only its log tag
 * and keeps the base defaults for timeout, target status and check count.
 */
package app.order;

public class OrderSourceCheckTask extends BaseOrderCheckTask {

    private static volatile OrderSourceCheckTask instance = null;

    private OrderSourceCheckTask() {
    }

    public static OrderSourceCheckTask getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (OrderSourceCheckTask.class) {
            if (instance == null) {
                instance = new OrderSourceCheckTask();
            }
        }
        return instance;
    }

    @Override
    protected String getTaskName() {
        return "OrderSouceCheckTask";
    }
}
