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
 * /gui open: a two-page Page, one element on each page.
 */
@Service
public class GuiCommand extends ICommand {
    public GuiCommand() {
        super("gui");
    }

    @CommandAnnotation(needOp = false, mustPlayer = true, des = "open")
    private void open(@Sender Player player) {
        Page<Button> page = new Page<>("gui", "GuiTest");
        page.setPre(new Button());
        page.setNext(new Button());
        for (int index : new int[]{0, 45}) {
            page.setContent(index, new Button().setIcon(new ItemStack(index == 0 ? Material.DIRT : Material.GRASS)).setClickAction(action -> {
                action.getPlayer().sendMessage("clicked " + index);
                return false;
            }));
        }
        page.open(player, 0);
    }
}
