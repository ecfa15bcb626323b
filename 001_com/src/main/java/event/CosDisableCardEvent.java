package event;

/**
 * EventBus event: the soft-SIM service disabled the card in a slot.
 */
public class CosDisableCardEvent {
    private final int slotId;

    public CosDisableCardEvent(int slotId) {
        this.slotId = slotId;
    }

    public int getSlotId() {
        return slotId;
    }
}
