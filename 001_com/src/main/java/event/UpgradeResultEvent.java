package event;

/**
 * EventBus event: the version check finished.
 */
public class UpgradeResultEvent {
    private final boolean needUpdate;

    public UpgradeResultEvent(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }
}
