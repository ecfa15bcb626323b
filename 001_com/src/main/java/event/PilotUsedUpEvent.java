package event;

/**
 * EventBus event: the trial card in a slot used up its quota.
 */
public class PilotUsedUpEvent {
    private final int slot;

    public PilotUsedUpEvent(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }
}
