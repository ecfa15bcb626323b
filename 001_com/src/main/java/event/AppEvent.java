package event;

/**
 * EventBus event for home dialogs: type 12 = soft-SIM service update check (data: Boolean, update
 * needed), type 30 = announcement (data: the announcement, or none).
 */
public class AppEvent {
    private final int type;
    private final Object data;

    public AppEvent(int type) {
        this(type, null);
    }

    public AppEvent(int type, boolean data) {
        this(type, (Object) data);
    }

    public AppEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
