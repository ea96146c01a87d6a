/*
 * Fixed holder of a view, the click event and the acting player, exposed only through getters.
 */
package lol.clann.bukkit.pluginboot.model.gui;

import javax.annotation.Nonnull;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InteractAction<E extends InventoryClickEvent> {
    private View view;
    private E event;
    private Player player;

    public InteractAction(@Nonnull View view, @Nonnull E event, @Nonnull Player player) {
        this.view = view;
        this.event = event;
        this.player = player;
    }


    public View getView() {
        return view;
    }

    public E getEvent() {
        return event;
    }

    public Player getPlayer() {
        return player;
    }
}
