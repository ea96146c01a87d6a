/*
 * Button is an Element whose extend is itself, so click functions receive the button and each
 * fluent setter returns Button for chaining; its icon is a stored ItemStack, stone until replaced.
 */
package lol.clann.bukkit.pluginboot.model.gui;

import java.util.function.Function;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class Button extends Element<Button> {

    ItemStack icon = new ItemStack(Material.STONE);

    public Button() {
        setExtend(this);
        // The icon function reads the field, so a later setIcon(ItemStack) also changes what this
        // function yields.
        setIcon(button -> icon);
    }

    @Override
    public ItemStack getIcon() {
        return icon;
    }

    public Button setIcon(ItemStack icon) {
        this.icon = icon;
        setExtend(this);
        return this;
    }

    @Override
    public Button setIcon(Function<Button, ItemStack> icon) {
        super.setIcon(icon);
        return this;
    }

    @Override
    public Button setExtend(Button button) {
        super.setExtend(button);
        return this;
    }

    @Override
    public Button setClickAction(Function<ClickAction<InventoryClickEvent, Button>, Boolean> clickAction) {
        super.setClickAction(clickAction);
        return this;
    }
}
