package lol.clann.bukkit.pluginboot.util;

import lol.clann.clannboot.context.BeanContext;

import org.bukkit.inventory.ItemStack;

/**
 * Edits an item's tag in place; an item without a tag has nothing to edit.
 */
public class NBTEditor {

    private final Object tag;

    private NBTEditor(Object tag) {
        this.tag = tag;
    }

    public static NBTEditor fromHandle(ItemStack handle) {
        return new NBTEditor(BeanContext.<ItemStackUtils>getBean(ItemStackUtils.class).getTagCompound(handle, false));
    }

    public NBTEditor remove(String key) {
        if (tag != null)
            BeanContext.<NBTCompoundUtils>getBean(NBTCompoundUtils.class).removeTag(tag, key);
        return this;
    }
}
