package event;

/**
 * EventBus event: The enable progress went to the background.
 */
public class OpenPlanBackgroundEvent {
}
