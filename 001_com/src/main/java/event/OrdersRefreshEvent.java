package event;

/**
 * EventBus event: the order list is being refreshed; as a BaseCommand it also reloads history.
 */
public class OrdersRefreshEvent extends BaseCommand {
}
