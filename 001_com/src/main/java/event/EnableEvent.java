package event;

/**
 * EventBus event: Enabling a plan started.
 */
public class EnableEvent {
}
