package contract;

/**
 * A buying screen that is also told when a free order was obtained.
 */
public interface OrderDetailView extends PurchaseView {
    void onFreeSuccess(String msg);
}
