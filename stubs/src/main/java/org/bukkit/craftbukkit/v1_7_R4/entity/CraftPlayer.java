// Stand-in for CraftBukkit's CraftPlayer: a simulated client, driven by the console's @ lines (see CraftServer).
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_7_R4.CraftOfflinePlayer;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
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
    private static int connections;
    private final String name;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer();
    private final InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 50000 + ++connections);
    private CraftInventory open;
    private ItemStack cursor;
    private boolean allowFlight, flying;

    public CraftPlayer(CraftServer server, CraftWorld world, String name) {
        super(server, world);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return CraftOfflinePlayer.offlineUUID(name);
    }

    @Override
    public boolean isOp() {
        return server.isOp(name);
    }

    /** An op has every permission, anyone else none. */
    @Override
    public boolean hasPermission(String permission) {
        return isOp();
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        server.print("[" + name + "] (plugin message from " + source.getName() + " on " + channel + ", " + message.length + " bytes)");
    }

    @Override
    public InetSocketAddress getAddress() {
        return address;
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
        return inventory;
    }

    @Override
    public void openInventory(Inventory inventory) {
        if (open != null) closeInventory();
        InventoryOpenEvent event = call(new InventoryOpenEvent(this, inventory));
        if (event.isCancelled()) return;
        open = (CraftInventory) inventory;
        open.getViewers().add(this);
    }

    /** Fires InventoryCloseEvent; what the cursor held goes back into the player's inventory. */
    @Override
    public void closeInventory() {
        CraftInventory closing = open;
        if (closing == null) return;
        open = null;
        call(new InventoryCloseEvent(this, closing));
        closing.getViewers().remove(this);
        if (cursor != null) inventory.addItem(cursor);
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
        Inventory target = rawSlot < view.getSize() ? view : inventory;
        int slot = slot(view, rawSlot);
        ItemStack clicked = target.getItem(slot);
        target.setItem(slot, cursor);
        cursor = clicked;
    }

    /** Spreads the cursor evenly over those of the raw slots that are empty, unless a listener cancels it. */
    public void drag(int[] rawSlots) {
        CraftInventory view = requireOpen();
        if (cursor == null) throw new IllegalArgumentException(name + " holds nothing to drag");
        if (call(new InventoryDragEvent(this, view)).isCancelled()) return;
        int each = Math.max(1, cursor.getAmount() / rawSlots.length), left = cursor.getAmount();
        for (int raw : rawSlots) {
            Inventory target = raw < view.getSize() ? view : inventory;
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
        if (open == null) return name + " has no inventory open";
        StringBuilder sb = new StringBuilder(name + " has '" + open.getTitle() + "' open:");
        for (int i = 0; i < open.getSize(); i++) if (open.getItem(i) != null) sb.append(' ').append(i).append('=').append(open.getItem(i));
        return sb.append("; cursor: ").append(cursor).toString();
    }

    private CraftInventory requireOpen() {
        if (open == null) throw new IllegalArgumentException(name + " has no inventory open");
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
