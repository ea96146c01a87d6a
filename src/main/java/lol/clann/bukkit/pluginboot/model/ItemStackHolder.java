/*
 * Pairs an ItemStack with a separate count, so the quantity tracked can differ from the stack's
 * own amount. The quantity methods return this for chaining. minusQuantity does no bound check, so
 * the count can drop to zero or below.
 */
package lol.clann.bukkit.pluginboot.model;

import javax.annotation.Nonnull;

import org.bukkit.inventory.ItemStack;

public class ItemStackHolder implements Cloneable {

    /**
     * The stack's own amount is never updated by the quantity methods; only count changes.
     */
    private final ItemStack itemStack;
    private int count;

    public ItemStackHolder(@Nonnull ItemStack itemStack, int count) {
        this.itemStack = itemStack;
        this.count = count;
    }

    /**
     * 获取原始相同物品的数量
     */
    public int getQuantity() {
        return count;
    }

    /**
     * 更改物品数量
     */
    public ItemStackHolder setQuantity(int count) {
        this.count = count;
        return this;
    }

    /**
     * 增加物品数量
     */
    public ItemStackHolder plusQuantity(int count) {
        this.count += count;
        return this;
    }

    /**
     * 减少物品数量
     */
    public ItemStackHolder minusQuantity(int count) {
        this.count -= count;
        return this;
    }

    public ItemStack getHandle() {
        return itemStack;
    }

    @Override
    public ItemStackHolder clone() {
        // Clones the stack through ItemStack.clone and copies the count, so later changes to
        // either holder's count do not reach the other.
        return new ItemStackHolder(itemStack.clone(), this.count);
    }
}
