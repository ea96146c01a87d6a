// Stand-in for CraftBukkit's CraftPlayer: the Bukkit side of a Minecraft player; online ones are simulated clients
// driven by the console's @ lines (see CraftServer).
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.net.InetSocketAddress;
import java.util.UUID;

import net.minecraft.server.v1_7_R4.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftInventoryPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class CraftPlayer extends CraftEntity implements Player {
    /** The inventory whose window is open (its Minecraft inventory is the handle's openContainer). */
    private CraftInventory open;
    private ItemStack cursor;
    private boolean allowFlight, flying;

    public CraftPlayer(CraftServer server, EntityPlayer entity) {
        super(server, entity);
    }

    public EntityPlayer getHandle() {
        return (EntityPlayer) entity;
    }

    @Override
    public String getName() {
        return getHandle().getName();
    }

    @Override
    public UUID getUniqueId() {
        return getHandle().getUniqueID();
    }

    @Override
    public boolean hasPlayedBefore() {
        return server.hasPlayedBefore(getName());
    }

    @Override
    public boolean isOp() {
        return server.isOp(getName());
    }

    /** An op has every permission, anyone else none. */
    @Override
    public boolean hasPermission(String permission) {
        return isOp();
    }

    /** Printed as "[name] message"; dropped for a player that is not connected. */
    @Override
    public void sendMessage(String message) {
        if (getHandle().playerConnection != null) server.print("[" + getName() + "] " + message);
    }

    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        sendMessage("(plugin message from " + source.getName() + " on " + channel + ", " + message.length + " bytes)");
    }

    @Override
    public InetSocketAddress getAddress() {
        return getHandle().playerConnection == null ? null : (InetSocketAddress) getHandle().playerConnection.networkManager.getSocketAddress();
    }

    @Override
    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
        if (!flight) flying = false;
    }

    @Override
    public void setFlying(boolean value) {
        flying = value && allowFlight;
    }

    /** Nothing of a player is saved, so there is nothing to load. */
    @Override
    public void loadData() {
    }

    @Override
    public CraftInventoryPlayer getInventory() {
        return new CraftInventoryPlayer(getHandle().inventory);
    }

    @Override
    public void openInventory(Inventory inventory) {
        if (open != null) closeInventory();
        call(new InventoryOpenEvent(this, inventory));
        open = (CraftInventory) inventory;
        open.getViewers().add(this);
        getHandle().openContainer(open.getInventory());
    }

    /** Closes the window (and fires InventoryCloseEvent, see handleClose), as Minecraft's closeInventory does. */
    @Override
    public void closeInventory() {
        getHandle().closeInventory();
    }

    /** Called when the Minecraft player closes its window: fires InventoryCloseEvent; the cursor goes back into the player's inventory. */
    public void handleClose() {
        CraftInventory closing = open;
        if (closing == null) return;
        open = null;
        call(new InventoryCloseEvent(this, closing));
        closing.getViewers().remove(this);
        if (cursor != null) getInventory().addItem(cursor);
        cursor = null;
    }

    public void quit() {
        closeInventory();
        call(new PlayerQuitEvent(this));
    }

    /** A click on a raw slot of the open view; unless a listener cancels it, the item there and the cursor swap. */
    public void click(int rawSlot, ClickType type) {
        CraftInventory view = requireOpen();
        if (rawSlot < 0 || rawSlot >= view.getSize() + 36) throw new IndexOutOfBoundsException("no raw slot " + rawSlot);
        InventoryClickEvent event = call(type == ClickType.CREATIVE ? new InventoryCreativeEvent(this, view, rawSlot, cursor)
                : new InventoryClickEvent(this, view, rawSlot, type, cursor));
        if (event.isCancelled()) return;
        Inventory target = rawSlot < view.getSize() ? view : getInventory();
        int slot = slot(view, rawSlot);
        ItemStack clicked = target.getItem(slot);
        target.setItem(slot, cursor);
        cursor = clicked;
    }

    /** Spreads the cursor evenly over those of the raw slots that are empty, unless a listener cancels it. */
    public void drag(int[] rawSlots) {
        CraftInventory view = requireOpen();
        if (cursor == null) throw new IllegalArgumentException(getName() + " holds nothing to drag");
        if (call(new InventoryDragEvent(this, view)).isCancelled()) return;
        int each = Math.max(1, cursor.getAmount() / rawSlots.length), left = cursor.getAmount();
        for (int raw : rawSlots) {
            Inventory target = raw < view.getSize() ? view : getInventory();
            if (left < each || target.getItem(slot(view, raw)) != null) continue;
            ItemStack part = cursor.clone();
            part.setAmount(each);
            target.setItem(slot(view, raw), part);
            left -= each;
        }
        cursor.setAmount(left);
        if (left == 0) cursor = null;
    }

    public String describeView() {
        if (open == null) return getName() + " has no inventory open";
        StringBuilder sb = new StringBuilder(getName() + " has '" + open.getTitle() + "' open:");
        for (int i = 0; i < open.getSize(); i++) if (open.getItem(i) != null) sb.append(' ').append(i).append('=').append(open.getItem(i));
        return sb.append("; cursor: ").append(cursor).toString();
    }

    private CraftInventory requireOpen() {
        if (open == null) throw new IllegalArgumentException(getName() + " has no inventory open");
        return open;
    }

    /** The slot of the top inventory, or of the player's (27 main slots first, then the hotbar 0-8). */
    private static int slot(CraftInventory view, int rawSlot) {
        int i = rawSlot - view.getSize();
        return i < 0 ? rawSlot : i < 27 ? i + 9 : i - 27;
    }

    private <E extends Event> E call(E event) {
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }
}
