/*
 * Lets commands be queued from any thread and runs them on the server thread. runCommand adds to a
 * thread-safe queue, and a sync BukkitTimer method empties the queue every tick, dispatching the
 * commands in arrival order.
 */
package lol.clann.bukkit.pluginboot.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Supplier;

import lol.clann.bukkit.pluginboot.task.BukkitTimer;
import lol.clann.clannboot.annotation.svc.Service;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;

@Service
public class CommandUtils {
    private LinkedBlockingQueue<command> buffer = new LinkedBlockingQueue<>();


    /**
     * Sync, with a delay and interval of one tick, so dispatchCommand runs on the server thread.
     */
    @BukkitTimer(dely = "1",interval = "1",async = false)
    private void task(){
        // Also drains commands that are added while the drain is in progress.
        while (!buffer.isEmpty()) {
            command c = buffer.poll();
            if (c == null) {
                break;
            }
            Bukkit.dispatchCommand(c.sender, c.getCommand());
        }
    }

    public void runConsoleCommand(String command){
        runCommand(Bukkit.getConsoleSender(), command);
    }

    public void runCommand(CommandSender sender, String command){
        buffer.add(new command(sender, command));
    }

    public Supplier<CommandException> commandExceptionSupplier(String message){
        return ()-> new CommandException(message);
    }

    /**
     * For example, "say hi" becomes "/say hi", and "/say hi" is returned unchanged.
     */
    public String toCommand(String s){
        return s.startsWith("/") ? s : "/" + s;
    }

    private static class command{
        CommandSender sender;
        private String command;

        public command(CommandSender sender, String command){
            this.command = command;
            this.sender = sender;
        }

        public String getCommand(){
            // Strips one leading slash before dispatch, so "/say hi" runs as "say hi".
            if (command.startsWith("/")) {
                return command.substring(1);
            }
            return command;
        }
    }
}
