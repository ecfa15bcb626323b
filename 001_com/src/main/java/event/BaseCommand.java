package event;

/**
 * EventBus event: A command to reload order lists; every subclass reaches BaseCommand subscribers.
 */
public class BaseCommand {
}
