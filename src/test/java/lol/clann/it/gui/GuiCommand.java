/*
 * Tests Page from a player-only command. open fills two slots with buttons that message their
 * index on click, applies the Page calls chosen by HOW, then opens the page. Each HOW runs a
 * different removal or refill sequence, and "clear" alone acts after opening.
 */
package lol.clann.it.gui;

import lol.clann.bukkit.pluginboot.command.CommandAnnotation;
import lol.clann.bukkit.pluginboot.command.ICommand;
import lol.clann.bukkit.pluginboot.command.Sender;
import lol.clann.bukkit.pluginboot.model.gui.Button;
import lol.clann.bukkit.pluginboot.model.gui.Page;
import lol.clann.clannboot.annotation.svc.Service;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * /gui open HOW: a two-page Page, one element on each page, changed as HOW says, opened at page 1.
 */
@Service
public class GuiCommand extends ICommand {
    public GuiCommand() {
        super("gui");
    }

    @CommandAnnotation(needOp = false, mustPlayer = true, des = "open")
    private void open(@Sender Player player, String how) {
        Page<Button> page = new Page<>("gui", how);
        // Index 45 is the one placed on the second page.
        for (int index : new int[]{0, 45}) {
            page.setContent(index, new Button().setIcon(new ItemStack(index == 0 ? Material.DIRT : Material.GRASS)).setClickAction(action -> {
                action.getPlayer().sendMessage("clicked " + index);
                return false;
            }));
        }
        switch (how) {
            case "shrink":
                page.setContent(45, null);
                break;
            case "wipe":
                page.clearContent();
                page.clearEmptyPage();
                break;
            case "refill":
                page.clearContent();
                // Only index 45 is filled afterwards, so the first page is left empty while the
                // second has content.
                page.setContent(45, new Button());
                break;
            case "resync":
                page.clearContent();
                page.setContent(0, new Button());
                page.sync();
                break;
        }
        page.open(player, 0);
        // Clearing after open tests clearing a page the player already has on screen.
        if (how.equals("clear")) {
            page.clear();
        }
    }
}
