// Stand-in for the phone's hidden process-observer binder interface (registered through
// ActivityManagerNative by reflection; absent from the public framework).
package android.app;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IVivoProcessObserver extends IInterface {
    void onForegroundActivitiesChanged(int pid, int uid, boolean foreground, String packageName,
            String process, ComponentName componentName);

    void onForegroundServicesChanged(int pid, int uid, int serviceTypes, String process, String packageName);

    void onProcessDied(int pid, int uid, String process, String packageName);

    void onProcessCreated(int pid, int uid, String process, String packageName);

    /**
     * No onTransact here, so incoming binder calls never reach the four methods, unlike a
     * generated binder stub.
     */
    abstract class Stub extends Binder implements IVivoProcessObserver {
        public static final String DESCRIPTOR = "android.app.IVivoProcessObserver";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
