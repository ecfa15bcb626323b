package event;

/**
 * EventBus event: a SIM state broadcast arrived; state is its "ss" extra (e.g. ABSENT, LOADED).
 */
public class SimStateChangeEvent {
    public final String state;

    public SimStateChangeEvent(String state) {
        this.state = state;
    }
}
