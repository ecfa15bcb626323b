package account;

/**
 * Scroll style id the coordinator layout applies to its target scroll view (0: the default style).
 */
public class AccountLoginManager {

    public static int scrollStyleId = 0;

    private AccountLoginManager() {
    }
}
