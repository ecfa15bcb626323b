// Stand-in for the phone maker's system daemon service "vivo_daemon.service" and its framework client
// VivoDmServiceProxy, in one: the object the phone publishes is the daemon. runShellWithResult runs a command for
// the caller as the system; a log-capture command names the file the log goes to after its last '?'. Here the
// daemon writes the device's log (the lines the phone gives it) to that file; the rest of the command is not read.
package com.vivo.services.daemon;

import android.os.IBinder;
import android.os.IInterface;

import java.io.FileWriter;
import java.io.IOException;
import java.util.function.Supplier;

public class VivoDmServiceProxy implements IInterface {
    private final Supplier<String> deviceLog;

    public VivoDmServiceProxy(Supplier<String> deviceLog) {
        this.deviceLog = deviceLog;
    }

    public static VivoDmServiceProxy asInterface(IBinder binder) {
        return binder == null ? null
                : (VivoDmServiceProxy) binder.queryLocalInterface(VivoDmServiceProxy.class.getCanonicalName());
    }

    public String runShellWithResult(String command) {
        int file = command.lastIndexOf('?');
        if (file < 0) {
            return "";
        }
        try (FileWriter out = new FileWriter(command.substring(file + 1))) {
            out.write(deviceLog.get());
            return "";
        } catch (IOException e) {
            return e.toString();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
