/*
 * Registers lines, which builds count numbered lines and hands them to PageUtils for paging and
 * sending to the caller.
 */
package lol.clann.it.page;

import java.util.ArrayList;
import java.util.List;

import lol.clann.bukkit.pluginboot.command.CommandAnnotation;
import lol.clann.bukkit.pluginboot.command.ICommand;
import lol.clann.bukkit.pluginboot.command.Sender;
import lol.clann.bukkit.pluginboot.util.PageUtils;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.Service;

import org.bukkit.command.CommandSender;

/**
 * /lines N: N chat lines through PageUtils.
 */
@Service
public class PageCommand extends ICommand {
    @Inject
    private PageUtils pageUtils;

    public PageCommand() {
        super("lines");
    }

    @CommandAnnotation(needOp = false, des = "send")
    private void send(@Sender CommandSender sender, int count) {
        List<String> lines = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            lines.add("line " + i);
        }
        pageUtils.sendPage(sender, lines);
    }
}
