/*
 * Base for commands sent to a remote command service. start records the command as
 * CommandServiceManager's current command and builds its Bundle with a unique id and type. It then
 * either sends the command right away if the service is bound, or queues it and asks for a bind.
 * Subclasses supply the type, may add fields in onPrepareBundle, and receive the reply in
 * callBack; cancel drops the command from CommandManager.
 */
package account.sdk;

import android.content.Context;
import android.os.Bundle;

import account.command.AccountTask;
import app.account.AccountUtils;
import appcore.AppContextHolder;

import java.util.concurrent.atomic.AtomicLong;

public abstract class CommandBase implements AccountTask {
    /**
     * Shared across all command types, so ids are unique within the process, for example
     * pkg_command_1, then pkg_command_2.
     */
    public static final AtomicLong commandIdCounter = new AtomicLong(1);
    public String commandId;
    public Bundle bundle;
    public String packageName;
    public final String tag = getClass().getSimpleName();
    /**
     * Set during construction by calling the subclass's getCommandType, so implementations must
     * not depend on subclass fields, which are not assigned yet.
     */
    public final String commandType = getCommandType();

    public final void cancel() {
        AccountLog.debug(tag, "Command cancel CommandID : " + commandId
                + ", CommandType : " + commandType);
        CommandManager.getInstance().removeCommand(this);
    }

    public abstract String getCommandType();

    public void onPrepareBundle(Bundle paramBundle) {
    }

    public final void createCommand() {
        AccountLog.debug(tag, "Command createCommand");
        long id = commandIdCounter.getAndIncrement();
        // packageName is set by start; if this is called before that, the id reads null_command_
        // followed by the number.
        this.commandId = packageName + "_command_" + id;

        if (this.bundle == null) {
            this.bundle = new Bundle();
        }

        this.bundle.putString("commandID", this.commandId);
        this.bundle.putString("commandType", this.commandType);
        AccountLog.debug(tag, "createCommand commandID :"
                + this.commandId + ", commandType :" + this.commandType);

        // The subclass hook runs last, after the id and type are in the bundle, so it can read or
        // overwrite them.
        onPrepareBundle(this.bundle);
    }

    public abstract void callBack(String commandID, Bundle result);

    public void doCommand() {
        CommandServiceManager manager = CommandServiceManager.getInstance();
        String packageName = this.packageName;
        Bundle bundle = this.bundle;
        AccountLog.debug("CommandServiceManager", "doCommand packageName : " + packageName);
        try {
            manager.service.doCommand(packageName, bundle);
        } catch (Exception e) {
            AccountLog.error("CommandServiceManager", "do command error");
            // 执行失败时把当前命令放回待执行队列并重新绑定服务
            manager.pendingCommands.add(manager.currentCommand);
            manager.currentCommand = null;
            AccountLog.debug("CommandServiceManager", "bindServiceEnd = "
                    + AppContextHolder.getContext().bindService(CommandServiceManager.getCommandIntent(),
                    manager.connection, Context.BIND_AUTO_CREATE));
        }
    }

    public final void start() {
        AccountLog.debug(this.tag, "Command start");

        packageName = AccountUtils.getPackageAndProcess(AppContextHolder.getContext());
        CommandServiceManager commandServiceManager = CommandServiceManager.getInstance();
        commandServiceManager.currentCommand = this;
        AccountLog.info("CommandServiceManager", "bindCommandService  -- isBound:"
                + commandServiceManager.isConnected + " -- aidl is null:"
                + (commandServiceManager.service == null));

        // Both paths create the command first; only the connected path registers it with
        // CommandManager before sending.
        if (commandServiceManager.isConnected && commandServiceManager.service != null) {
            AccountLog.debug("CommandServiceManager", "Service is Connected");
            createCommand();
            CommandManager commandManager = CommandManager.getInstance();
            AccountLog.debug("CommandManager", "addCommand commandID : " + commandId);
            commandManager.commands.add(this);
            AccountLog.debug(this.tag, "Command operation");
            doCommand();
        } else {
            AccountLog.debug("CommandServiceManager", "Service is not Connected");
            createCommand();
            commandServiceManager.pendingCommands.add(this);
            AccountLog.debug("CommandServiceManager", "bindServiceEnd = "
                    + AppContextHolder.getContext().bindService(CommandServiceManager.getCommandIntent(),
                    commandServiceManager.connection, Context.BIND_AUTO_CREATE));
        }
    }
}
