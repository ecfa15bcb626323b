package event;

/**
 * EventBus event: An IMSI was fetched but the local order list lacks its order.
 */
public class GetImsiButLocalNoOrderEvent {
}
