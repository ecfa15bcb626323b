package event;

/**
 * EventBus event: the system accounts changed; carries whether one is signed in.
 */
public class AccountChangedEvent {
    private final boolean login;

    public AccountChangedEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
