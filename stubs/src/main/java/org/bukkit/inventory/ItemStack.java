// Stand-in for Bukkit's org.bukkit.inventory.ItemStack: type, amount, durability and meta of a stack.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftMetaItem;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        // A null type is kept; Bukkit's constructor fails on it.
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public int getTypeId() {
        return getType().getId();
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public int getMaxStackSize() {
        return getType().getMaxStackSize();
    }

    public boolean hasItemMeta() {
        return !getItemMeta().equals(new CraftMetaItem());
    }

    /** A copy: change it and hand it back with setItemMeta. */
    public ItemMeta getItemMeta() {
        // Without meta this gives a plain CraftMetaItem; Bukkit asks its item factory for meta
        // fitting the type.
        return meta == null ? new CraftMetaItem() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        // Always true; Bukkit returns false when the meta cannot apply to this type.
        return true;
    }

    /** Same type, durability and meta; the amount may differ. */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && (stack == this || getType() == stack.getType() && getDurability() == stack.getDurability()
                && hasItemMeta() == stack.hasItemMeta() && (!hasItemMeta() || getItemMeta().equals(stack.getItemMeta())));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && getAmount() == ((ItemStack) o).getAmount() && isSimilar((ItemStack) o);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getType(), getAmount(), getDurability(), hasItemMeta() ? getItemMeta() : null);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(getType(), getAmount(), getDurability());
        copy.setItemMeta(hasItemMeta() ? getItemMeta() : null);
        return copy;
    }

    @Override
    public String toString() {
        return "ItemStack{" + getType() + " x " + getAmount() + (getDurability() != 0 ? ", damage " + getDurability() : "")
                + (hasItemMeta() ? ", " + getItemMeta() : "") + "}";
    }
}
