// Stand-in for Minecraft's ItemStack: a count of one item with its damage and NBT tag.
package net.minecraft.server.v1_7_R4;

public final class ItemStack {
    public int count;
    private int damage;
    public NBTTagCompound tag;
    private Item item;

    public ItemStack(Item item, int count, int damage) {
        this.item = item;
        this.count = count;
        this.damage = Math.max(damage, 0);
    }

    private ItemStack() {
    }

    /**
     * Null when the compound names no known item.
     */
    public static ItemStack createStack(NBTTagCompound compound) {
        ItemStack stack = new ItemStack();
        stack.load(compound);
        return stack.item == null ? null : stack;
    }

    public NBTTagCompound save(NBTTagCompound compound) {
        compound.setShort("id", (short) Item.getId(item));
        compound.setByte("Count", (byte) count);
        compound.setShort("Damage", (short) damage);
        if (tag != null)
            compound.set("tag", tag.clone());
        return compound;
    }

    public void load(NBTTagCompound compound) {
        item = Item.getById(compound.getShort("id"));
        count = compound.getByte("Count");
        damage = Math.max(compound.getShort("Damage"), 0);
        tag = compound.hasKeyOfType("tag", 10) ? (NBTTagCompound) compound.getCompound("tag").clone() : null;
    }

    public Item getItem() {
        return item;
    }

    public int getData() {
        return damage;
    }

    public int getMaxStackSize() {
        return item.getMaxStackSize();
    }

    public int getMaxDamage() {
        return item.getMaxDurability();
    }

    /**
     * The server also refuses to stack a damaged item that wears out (max durability above 0 and
     * damage above 0); this stub checks only the stack limit.
     */
    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public boolean hasName() {
        return tag != null && tag.getCompound("display").hasKeyOfType("Name", 8);
    }

    /**
     * The display name if the tag has one, else the item's name in the server language.
     */
    public String getName() {
        return hasName() ? tag.getCompound("display").getString("Name") : LocaleLanguage.a().a(item.getName() + ".name");
    }

    public NBTTagList getEnchantments() {
        return tag == null ? null : tag.getList("ench", 10);
    }

    public boolean hasEnchantments() {
        return tag != null && tag.hasKeyOfType("ench", 9);
    }

    /**
     * Only unenchanted single items that wear out (tools, weapons, armour) can be enchanted.
     */
    public boolean canEnchant() {
        return item.getMaxStackSize() == 1 && item.getMaxDurability() > 0 && !hasEnchantments();
    }

    public int getRepairCost() {
        return tag != null && tag.hasKeyOfType("RepairCost", 3) ? tag.getInt("RepairCost") : 0;
    }

    public void setRepairCost(int cost) {
        if (tag == null)
            tag = new NBTTagCompound();
        tag.setInt("RepairCost", cost);
    }

    public ItemStack cloneItemStack() {
        ItemStack copy = new ItemStack(item, count, damage);
        copy.tag = tag == null ? null : (NBTTagCompound) tag.clone();
        return copy;
    }

    @Override
    public String toString() {
        return count + "x" + item.getName() + "@" + damage;
    }
}
