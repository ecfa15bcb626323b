package account.listener;

/**
 * Callback for changes of the account identifier, registered through
 * BbkAccountManager.registerIdentifierCallback.
 */
public interface AccountChangeListener {
}
