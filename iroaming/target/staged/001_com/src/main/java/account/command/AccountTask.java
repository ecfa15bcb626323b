package account.command;

/**
 * Handle of a request sent to the account service.
 */
public interface AccountTask {
}
