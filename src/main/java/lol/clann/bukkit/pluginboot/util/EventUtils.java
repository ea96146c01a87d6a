/*
 * Predicates over the click type of an inventory click event, each comparing getClick with one or
 * two ClickType constants.
 */
package lol.clann.bukkit.pluginboot.util;

import lol.clann.clannboot.annotation.svc.Service;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;

@Service(priority = Integer.MAX_VALUE)
public class EventUtils {

    public boolean isLeftClick(InventoryClickEvent event){
        return event.getClick().equals(ClickType.LEFT);
    }

    public boolean isShiftLeftClick(InventoryClickEvent event){
        return event.getClick().equals(ClickType.SHIFT_LEFT);
    }

    /**
     * True for a shift click with either button, so it covers what isShiftLeftClick and
     * isShiftRightClick test.
     */
    public boolean isShift(InventoryClickEvent event){
        return event.getClick().equals(ClickType.SHIFT_LEFT) || event.getClick().equals(ClickType.SHIFT_RIGHT);
    }

    public boolean isRightClick(InventoryClickEvent event){
        return event.getClick().equals(ClickType.RIGHT);
    }
    public boolean isShiftRightClick(InventoryClickEvent event){
        return event.getClick().equals(ClickType.SHIFT_RIGHT);
    }
    /**
     * NUMBER_KEY is a hotbar number key pressed while over a slot.
     */
    public boolean isNumberClick(InventoryClickEvent event){
        return event.getClick().equals(ClickType.NUMBER_KEY);
    }

}
