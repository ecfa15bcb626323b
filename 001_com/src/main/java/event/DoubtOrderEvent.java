package event;

/**
 * EventBus event: An order in an uncertain state was seen while offline.
 */
public class DoubtOrderEvent {
}
