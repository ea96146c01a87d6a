// Stand-in for CraftBukkit's CraftItemStack: a Bukkit ItemStack backed by a Minecraft ItemStack (its handle).
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import java.util.Objects;

import net.minecraft.server.v1_7_R4.Item;
import net.minecraft.server.v1_7_R4.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R4.util.CraftMagicNumbers;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemStack extends ItemStack {
    /** Null for an empty (AIR) stack. */
    net.minecraft.server.v1_7_R4.ItemStack handle;

    private CraftItemStack(net.minecraft.server.v1_7_R4.ItemStack handle) {
        super(Material.AIR);
        this.handle = handle;
    }

    /** A Minecraft copy of the stack; null for AIR or a Material no item has. */
    public static net.minecraft.server.v1_7_R4.ItemStack asNMSCopy(ItemStack original) {
        if (original instanceof CraftItemStack) {
            CraftItemStack stack = (CraftItemStack) original;
            return stack.handle == null ? null : stack.handle.cloneItemStack();
        }
        Item item = original == null ? null : CraftMagicNumbers.getItem(original.getType());
        if (item == null) return null;
        net.minecraft.server.v1_7_R4.ItemStack stack = new net.minecraft.server.v1_7_R4.ItemStack(item, original.getAmount(), original.getDurability());
        if (original.hasItemMeta()) setItemMeta(stack, original.getItemMeta());
        return stack;
    }

    /** A plain Bukkit copy of a Minecraft stack (AIR for null). */
    public static ItemStack asBukkitCopy(net.minecraft.server.v1_7_R4.ItemStack original) {
        if (original == null) return new ItemStack(Material.AIR);
        ItemStack stack = new ItemStack(CraftMagicNumbers.getMaterial(original.getItem()), original.count, (short) original.getData());
        if (original.hasTag()) stack.setItemMeta(new CraftMetaItem(original.getTag()));
        return stack;
    }

    /** A CraftItemStack over a copy of the stack. */
    public static CraftItemStack asCraftCopy(ItemStack original) {
        return new CraftItemStack(asNMSCopy(original));
    }

    /** A CraftItemStack over the Minecraft stack itself: changes go to it. */
    public static CraftItemStack asCraftMirror(net.minecraft.server.v1_7_R4.ItemStack original) {
        return new CraftItemStack(original);
    }

    private static void setItemMeta(net.minecraft.server.v1_7_R4.ItemStack item, ItemMeta meta) {
        NBTTagCompound tag = item.getTag() == null ? new NBTTagCompound() : item.getTag();
        (meta == null ? new CraftMetaItem() : (CraftMetaItem) meta).applyToItem(tag);
        item.setTag(tag.isEmpty() ? null : tag);
    }

    @Override
    public Material getType() {
        return handle == null ? Material.AIR : CraftMagicNumbers.getMaterial(handle.getItem());
    }

    @Override
    public int getAmount() {
        return handle == null ? 0 : handle.count;
    }

    @Override
    public void setAmount(int amount) {
        if (handle != null) handle.count = amount;
    }

    @Override
    public short getDurability() {
        return handle == null ? -1 : (short) handle.getData();
    }

    @Override
    public int getMaxStackSize() {
        return handle == null ? Material.AIR.getMaxStackSize() : handle.getMaxStackSize();
    }

    @Override
    public ItemMeta getItemMeta() {
        return new CraftMetaItem(handle == null ? null : handle.getTag());
    }

    @Override
    public boolean setItemMeta(ItemMeta meta) {
        if (handle == null) return false;
        setItemMeta(handle, meta);
        return true;
    }

    /** Same item, damage and whole tag (not only name and lore) when both are CraftItemStacks. */
    @Override
    public boolean isSimilar(ItemStack stack) {
        if (!(stack instanceof CraftItemStack)) return super.isSimilar(stack);
        net.minecraft.server.v1_7_R4.ItemStack that = ((CraftItemStack) stack).handle;
        return handle == null || that == null ? handle == that
                : handle.getItem() == that.getItem() && handle.getData() == that.getData() && Objects.equals(handle.getTag(), that.getTag());
    }

    @Override
    public CraftItemStack clone() {
        return asCraftCopy(this);
    }
}
