package event;

/**
 * EventBus event: The home-screen shortcut was created.
 */
public class CreateShortcutEvent {
}
