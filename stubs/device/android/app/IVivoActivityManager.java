// Stand-in for the process-observer calls of the phone maker's activity manager (its IActivityManager has them;
// callers reach them by reflection on ActivityManagerNative.getDefault()): a registered IVivoProcessObserver hears
// of processes coming to the foreground.
package android.app;

public interface IVivoActivityManager {
    void registerVivoProcessObserver(IVivoProcessObserver observer, int type);

    void unregisterVivoProcessObserver(IVivoProcessObserver observer);
}
