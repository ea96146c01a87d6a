// Stand-in for CraftBukkit's CraftMetaItem: the ItemMeta of every item, its display name and lore, as kept in
// the "display" compound (Name, Lore) of a Minecraft item's tag.
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.server.v1_7_R4.NBTTagCompound;
import net.minecraft.server.v1_7_R4.NBTTagList;
import net.minecraft.server.v1_7_R4.NBTTagString;

import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {
    private String displayName;
    private List<String> lore;

    public CraftMetaItem() {
    }

    /** Reads the name and lore of an item's tag (null: none). */
    CraftMetaItem(NBTTagCompound tag) {
        NBTTagCompound display = tag == null ? null : tag.getCompound("display");
        if (display == null) return;
        if (display.hasKeyOfType("Name", 8)) displayName = display.getString("Name");
        if (display.hasKeyOfType("Lore", 9)) {
            NBTTagList list = display.getList("Lore", 8);
            lore = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) lore.add(list.getString(i));
        }
    }

    /** Writes the name and lore into the tag's "display" compound, leaving the rest of the tag as it is. */
    void applyToItem(NBTTagCompound tag) {
        NBTTagCompound display = tag.hasKeyOfType("display", 10) ? tag.getCompound("display") : new NBTTagCompound();
        if (displayName != null) display.setString("Name", displayName);
        else display.remove("Name");
        if (lore != null) {
            NBTTagList list = new NBTTagList();
            for (String line : lore) list.add(new NBTTagString(line));
            display.set("Lore", list);
        } else display.remove("Lore");
        if (display.isEmpty()) tag.remove("display");
        else tag.set("display", display);
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public CraftMetaItem clone() {
        CraftMetaItem copy = new CraftMetaItem();
        copy.setDisplayName(displayName);
        copy.setLore(lore);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftMetaItem && Objects.equals(displayName, ((CraftMetaItem) o).displayName) && Objects.equals(lore, ((CraftMetaItem) o).lore);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore);
    }

    @Override
    public String toString() {
        return "meta{name=" + displayName + ", lore=" + lore + "}";
    }
}
