package event;

/**
 * EventBus event: Enabling the trial card failed.
 */
public class OpenFailedEvent {
}
