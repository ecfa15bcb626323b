/*
 * Tracks the commands waiting on a result from the command service and unbinds that service once
 * the last one is removed.
 */
package account.sdk;

import appcore.AppContextHolder;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CommandManager {

    /**
     * Filled by CommandServiceManager when its service connects; copy-on-write, so commands can be
     * removed while the callbacks iterate the list.
     */
    public final CopyOnWriteArrayList<CommandBase> commands;
    public static volatile CommandManager instance;

    public CommandManager() {
        this.commands = new CopyOnWriteArrayList();
    }

    public static CommandManager getInstance() {
        if (instance == null) {
            synchronized (CommandManager.class) {
                if (instance == null) {
                    instance = new CommandManager();
                }
            }
        }

        return instance;
    }

    public final void removeCommand(CommandBase command) {
        if (command != null) {
            AccountLog.debug("CommandManager", "removeCommand commandID : " + command.commandId);
            this.commands.remove(command);
            // Unbinding runs each time a removal leaves the list empty. If the connection is not
            // bound, the exception from Context.unbindService is caught and only logged.
            if (this.commands.size() == 0) {
                CommandServiceManager manager = CommandServiceManager.getInstance();
                manager.getClass();
                AccountLog.debug("CommandServiceManager", "unBindCommandService");

                try {
                    AppContextHolder.getContext().unbindService(manager.connection);
                } catch (Exception e) {
                    AccountLog.debug("CommandServiceManager", "service has been unbinded!!!");
                }
            }
        }
    }
}
