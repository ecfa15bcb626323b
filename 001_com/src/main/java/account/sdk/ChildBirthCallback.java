package account.sdk;

/**
 * Callback held by UpdateChildBirthResultReceiver.childBirthCallback (child birthday update result). No member of it is called yet.
 */
public interface ChildBirthCallback {
}
