package event;

/**
 * EventBus event: Common marker event.
 */
public class BaseEvent {
}
