/*
 * Registers raw, whose send builds a chat message in two parts and sends it to both the caller and
 * the server console.
 */
package lol.clann.it.rawmessage;

import lol.clann.bukkit.pluginboot.command.CommandAnnotation;
import lol.clann.bukkit.pluginboot.command.ICommand;
import lol.clann.bukkit.pluginboot.command.Sender;
import lol.clann.bukkit.pluginboot.model.rawmessage.RawMessage;
import lol.clann.clannboot.annotation.svc.Service;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

@Service
public class RawCommand extends ICommand {
    public RawCommand() {
        super("raw");
    }

    @CommandAnnotation(needOp = false, des = "send")
    private void send(@Sender CommandSender sender) {
        // The click command reruns this same send, so each click posts the message again.
        RawMessage.createRawMessage("hi").color(ChatColor.RED).style(ChatColor.BOLD).runCommand("/raw send").tooltip("tip")
                .then(" there").send(sender, Bukkit.getConsoleSender());
    }
}
