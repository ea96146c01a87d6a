/*
 * Builds a test command tree from three services: CmdCommand registers the root cmdt, while Admin
 * and Info pass CmdCommand.class to their super constructor, naming it as their parent. Admin's
 * kick has an empty body, so only reaching it is tested.
 */
package lol.clann.it.cmd;

import lol.clann.bukkit.pluginboot.newcommand.BukkitCommand;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.command.annotation.Command;
import lol.clann.clannboot.command.annotation.SingleCommand;
import lol.clann.clannboot.command.annotation.param.Sender;

import org.bukkit.command.CommandSender;

/**
 * /cmdt with the child trees admin (/cmdt admin kick) and info (a single command).
 */
@Service
public class CmdCommand extends BukkitCommand {
    public CmdCommand() {
        super("cmdt");
    }

    @Service
    public static class Admin extends BukkitCommand {
        public Admin() {
            super("admin", CmdCommand.class);
        }

        @Command(des = "kicks", needOp = false)
        public void kick() {
        }
    }

    @Service
    public static class Info extends BukkitCommand {
        public Info() {
            super("info", CmdCommand.class);
        }

        @SingleCommand
        @Command(des = "shows", needOp = false)
        public void show(@Sender CommandSender sender) {
            // The reply goes back to the injected sender, player or console, and names that same
            // sender.
            sender.sendMessage("info for " + sender.getName());
        }
    }
}
