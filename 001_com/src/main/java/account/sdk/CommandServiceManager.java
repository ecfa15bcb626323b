/*
 * Binds a remote command service, registers one callback under this process's package-and-process
 * name, and routes the Bundle results back to matching commands tracked by CommandManager.
 * Commands in pendingCommands run only once the binder arrives: onServiceConnected moves each into
 * CommandManager.commands and calls doCommand. Both results and disconnects end with
 * CommandManager.removeCommand, which unbinds when no commands remain.
 */
package account.sdk;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import app.account.AccountUtils;
import appcore.AppContextHolder;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CommandServiceManager {

    public static volatile CommandServiceManager instance;
    /**
     * True only after the callback is registered and every pending command has started; an
     * exception there leaves it false and pendingCommands not cleared.
     */
    public boolean isConnected;
    /**
     * Commands waiting for the binder; emptied once they have all been started.
     */
    public final CopyOnWriteArrayList<CommandBase> pendingCommands = new CopyOnWriteArrayList();
    public final CommandServiceConnection connection = new CommandServiceConnection();
    public final CommandCallback callback = new CommandCallback();
    public CommandServiceAIDL service;
    public CommandBase currentCommand;

    public CommandServiceManager() {
    }


    /**
     * Intent for the command service action, limited by setPackage to a single package.
     */
    public static Intent getCommandIntent() {
        Intent intent = new Intent("com.evmerel.account.commandService");
        intent.setPackage("com.evmerel.account");
        return intent;
    }

    public static CommandServiceManager getInstance() {
        if (instance == null) {
            synchronized (CommandServiceManager.class) {
                if (instance == null) {
                    instance = new CommandServiceManager();
                }
            }
        }
        return instance;
    }

    public final class CommandCallback extends CommandCallBack.Stub {

        /**
         * Runs on a binder thread, so the work is posted to the main thread, where the list of
         * commands is walked.
         */
        public final void onResult(String packageName, Bundle data) {
            AccountLog.debug("CommandServiceManager", "CommandCallBackImp onResult packageName : " + packageName);
            MainThreadHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CommandManager commandManager = CommandManager.getInstance();
                    AccountLog.debug("CommandManager", "callBackResult packageName : " + packageName);
                    // The routing keys are read and then removed, so commands receive the Bundle
                    // without commandID, commandType or commandNotifyAll; the Bundle passed in is
                    // changed in place.
                    String commandId = data.getString("commandID");
                    data.remove("commandID");
                    String commandType = data.getString("commandType");
                    data.remove("commandType");
                    boolean notifyAll = data.getBoolean("commandNotifyAll", false);
                    data.remove("commandNotifyAll");
                    // A result addressed to another package-and-process, or sent with
                    // commandNotifyAll, goes to every command of the same type. One addressed to
                    // this process without that flag must also match the command ID. For example,
                    // with commands of type x and IDs 1 and 2, a result for this process of type x
                    // and ID 1 reaches only the first. The same result with commandNotifyAll true
                    // reaches both.
                    if (!AccountUtils.getPackageAndProcess(AppContextHolder.getContext()).equals(packageName)) {
                        for (CommandBase command : commandManager.commands) {
                            if (command != null && !TextUtils.isEmpty(command.commandType) && command.commandType.equals(commandType)) {
                                command.callBack(commandId, data);
                                // Removing inside the loop works because the for-each walks a
                                // snapshot of the copy-on-write list.
                                CommandManager.getInstance().removeCommand(command);
                            }
                        }
                    } else if (notifyAll) {
                        for (CommandBase command : commandManager.commands) {
                            if (command != null && !TextUtils.isEmpty(command.commandType) && command.commandType.equals(commandType)) {
                                command.callBack(commandId, data);
                                CommandManager.getInstance().removeCommand(command);
                            }
                        }
                    } else {
                        for (CommandBase command : commandManager.commands) {
                            if (command != null && !TextUtils.isEmpty(command.commandType) && command.commandType.equals(commandType)
                                    && !TextUtils.isEmpty(command.commandId) && command.commandId.equals(commandId)) {
                                command.callBack(commandId, data);
                                CommandManager.getInstance().removeCommand(command);
                            }
                        }
                    }
                }
            });
        }
    }

    public final class CommandServiceConnection implements ServiceConnection {

        public final void onServiceConnected(ComponentName name, IBinder service) {
            AccountLog.debug("CommandServiceManager", "onServiceConnected");
            CommandServiceManager.this.service = CommandServiceAIDL.Stub.asInterface(service);

            try {
                // Registration comes first, so results for the commands started below already have
                // somewhere to land.
                CommandServiceManager.this.service.registerCommandCallBack(AccountUtils.getPackageAndProcess(AppContextHolder.getContext()), CommandServiceManager.this.callback);
                Iterator<CommandBase> iterator = CommandServiceManager.this.pendingCommands.iterator();

                while (iterator.hasNext()) {
                    CommandBase command = iterator.next();
                    if (command != null) {
                        CommandManager commandManager = CommandManager.getInstance();
                        AccountLog.debug("CommandManager", "addCommand commandID : " + command.commandId);
                        commandManager.commands.add(command);
                        AccountLog.debug(command.tag, "Command operation");
                        command.doCommand();
                    }
                }

                CommandServiceManager.this.pendingCommands.clear();
                CommandServiceManager.this.isConnected = true;
            } catch (Exception e) {
                AccountLog.errorWithThrowable("CommandServiceManager", "", e);
            }

        }

        public final void onServiceDisconnected(ComponentName name) {
            AccountLog.debug("CommandServiceManager", "onServiceDisconnected");
            // Each tracked command is then answered with stat -2 and msg service_disconnected
            // under its own ID, then removed; removing the last one also triggers the unbind in
            // CommandManager.
            CommandServiceManager.this.service = null;
            CommandServiceManager.this.isConnected = false;
            CommandManager commandManager = CommandManager.getInstance();
            AccountLog.debug("CommandManager", "callBackDisconnected");
            Bundle bundle = new Bundle();
            bundle.putInt("stat", -2);
            bundle.putString("msg", "service_disconnected");
            for (CommandBase command : commandManager.commands) {
                command.callBack(command.commandId, bundle);
                CommandManager.getInstance().removeCommand(command);
            }
        }
    }
}
