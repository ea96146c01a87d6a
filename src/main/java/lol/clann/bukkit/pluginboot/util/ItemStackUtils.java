/*
 * Wraps the server's internal item classes, reached by reflection, behind helpers that take Bukkit
 * ItemStacks or raw internal objects. The init method fills every reflective handle and the two
 * save directories, so no other method works until it has run. Most helpers call toNMS to turn a
 * Bukkit stack into its internal handle and then invoke the matching internal method. Lore,
 * enchantments, attribute modifiers and the unbreakable flag are edited directly in the stack's
 * NBT compound, created on demand by getTagCompound. Single items and item lists are saved to
 * files by key as NBT compounds whose id is the material name, and fromCompound turns that name
 * back into a numeric id when loading.
 */
package lol.clann.bukkit.pluginboot.util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.context.ModuleContext;
import lol.clann.clannboot.util.BaseUtils;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.MethodFilter;
import lol.clann.clannboot.util.clazz.ParameterCondition;
import lol.clann.clannboot.util.clazz.WrapClass;
import lol.clann.clannboot.util.clazz.WrapField;
import lol.clann.clannboot.util.clazz.WrapMethod;
import lol.com.google.common.collect.Lists;

import org.bukkit.Material;
import org.bukkit.command.CommandException;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.nutz.lang.Lang;
import org.slf4j.Logger;

@Service(priority = Integer.MAX_VALUE)
public class ItemStackUtils {

    /**
     * Resolved once when the class loads through ClassUtils; every reflective handle that init
     * looks up is taken from these wrappers.
     */
    public static final WrapClass classNMSPlayerInteractManager = ClassUtils.forName("{nms}.PlayerInteractManager");
    public static final WrapClass classNMSItemStack             = ClassUtils.forName("{nms}.ItemStack");
    public static final WrapClass classNMSItem                  = ClassUtils.forName("{nms}.Item");
    public static final WrapClass classMovingObjectPosition     = ClassUtils.forName("{nms}.MovingObjectPosition");
    public static final WrapClass classCraftMagicNumbers        = ClassUtils.forName("{cb}.util.CraftMagicNumbers");
    public static final WrapClass classCraftItemStack           = ClassUtils.forName("{cb}.inventory.CraftItemStack");

    /**
     * Holds both directions, label to attribute id and attribute id to label, as filled by the
     * static block; addAttribute needs both, since an id is recognised by being a key of the map.
     */
    private static Map<String,String> attributes = new HashMap();
    /**
     * Static, set by init, and the only directories that resolveKey lets the save, load, delete
     * and list methods reach.
     */
    private static File      itemDir;
    private static File      invDir;

    @Inject
    private Validator        validator;
    @Inject
    private Logger           logger;
    /**
     * All reflective handles below stay null until init runs; where several names are passed, the
     * lookup lists alternative method names for the same lookup.
     */
    private WrapMethod<String>         getDisplayName;
    private WrapMethod                 getEnchantmentTagList;
    private WrapMethod                 getItem;
    private WrapMethod<Integer>        getMaxDamage;
    private WrapMethod<Integer>        getMaxDurability;
    private WrapMethod<Integer>        getMaxStackSize;
    private WrapMethod<Integer>        getRepairCost;
    private WrapMethod                 getTagCompound;
    private WrapMethod<String>         getUnlocalizedName;
    private WrapMethod<Boolean>        hasDisplayName;
    private WrapMethod<Boolean>        isItemEnchantable;
    private WrapMethod<Boolean>        isItemEnchanted;
    private WrapMethod<Boolean>        isStackable;
    private WrapMethod                 loadItemStackFromNBT;
    private Constructor<?>             createItemStackFromNBT;
    private WrapMethod                 readFromNBT;
    private WrapMethod                 setRepairCost;
    private WrapMethod                 setTagCompound;
    private WrapMethod                 writeToNBT;
    private WrapMethod<ItemStack>      asCraftCopy;
    private WrapField                  handle;
    private WrapMethod<Material>       getMaterialFromItem;
    private WrapMethod<ItemStack>      asBukkitCopy;
    private WrapMethod<ItemStack>      asCraftMirror;
    private WrapMethod                 getMovingObjectPosition;
    private WrapMethod                 getItemFromMaterial;
    @Inject
    private NBTUtils         nbtUtils;
    @Inject
    private NBTListUtils     nbtListUtils;
    @Inject
    private NBTCompoundUtils nbtCompoundUtils;
    @Inject
    private WorldUtils    worldUtils;
    @Inject
    private PlayerUtils     playerUtils;
    @Inject
    private ChatSerializerUtils chatSerializerUtils;
    @Inject
    private EntityUtils         entityUtils;
    /**
     * Set at the end of init from Material.STONE and used only as the receiver when
     * getMovingObjectPosition invokes the Item ray-trace method.
     */
    private Object                     nmsItemStone;

    /**
     * Builds the file inside dir and rejects any key whose canonical path doesn't start with dir's
     * canonical path plus a separator. Example: dir /data/item and key "../inv/a" give
     * /data/inv/a, which lacks the prefix /data/item/, so CommandException is thrown; the trailing
     * separator also rejects a sibling such as /data/item2, and key "." is rejected because it
     * resolves to dir itself. IOException from canonicalisation is rethrown unchecked through
     * Lang.wrapThrow.
     */
    private static File resolveKey(File dir, String key) {
        File f = new File(dir, key);
        try {
            String base = dir.getCanonicalPath() + File.separator;
            if (!f.getCanonicalPath().startsWith(base))
                throw new CommandException("无效的名称:" + key);
        } catch (IOException e) {
            throw Lang.wrapThrow(e);
        }
        return f;
    }

    /**
     * Enchanted books keep their enchantments under StoredEnchantments and every other item under
     * ench; both getEnchantmentTagList and setEnchantmentTagList take the key from here.
     */
    private static String getEnchKey(ItemStack is) {
        if (is.getType().equals(Material.ENCHANTED_BOOK)) {
            return "StoredEnchantments";
        } else {
            return "ench";
        }
    }

    @PostInstance
    private void init() {
        // Only the first path that BaseUtils.resolve returns is used; both directories are created
        // if missing so that later file writes have a parent.
        itemDir = new File(BaseUtils.resolve(ModuleContext.rootModuleId, "{.}/data/common/itemSaveData/item")[0]);
        if (!itemDir.exists())
            itemDir.mkdirs();
        invDir = new File(BaseUtils.resolve(ModuleContext.rootModuleId, "{.}/data/common/itemSaveData/inv")[0]);
        if (!invDir.exists())
            invDir.mkdirs();
        getDisplayName = classNMSItemStack.getMethod(MethodFilter.build().name("getDisplayName", "getName"));
        getEnchantmentTagList = classNMSItemStack.getMethod(MethodFilter.build().name("getEnchantmentTagList", "getEnchantments"));
        getItem = classNMSItemStack.getMethod(MethodFilter.build().name("getItem"));
        // emptyParameter restricts the match to the no-argument overload.
        getMaxDamage = classNMSItemStack.getMethod(MethodFilter.build().name("getMaxDamage").emptyParameter());
        getMaxStackSize = classNMSItemStack.getMethod(MethodFilter.build().name("getMaxStackSize"));
        getRepairCost = classNMSItemStack.getMethod(MethodFilter.build().name("getRepairCost"));
        getTagCompound = classNMSItemStack.getMethod(MethodFilter.build().name("getTagCompound", "getTag"));
        hasDisplayName = classNMSItemStack.getMethod(MethodFilter.build().name("hasDisplayName", "hasName"));
        isItemEnchantable = classNMSItemStack.getMethod(MethodFilter.build().name("isItemEnchantable", "canEnchant"));
        isItemEnchanted = classNMSItemStack.getMethod(MethodFilter.build().name("isItemEnchanted", "hasEnchantments"));
        isStackable = classNMSItemStack.getMethod(MethodFilter.build().name("isStackable"));
        // Some server builds offer a static factory that takes an NBTTagCompound, and others only
        // a constructor. Exactly one of loadItemStackFromNBT and createItemStackFromNBT ends up
        // set, and fromCompound depends on that. With fast fail off a missing factory comes back
        // null instead of throwing.
        try {
            loadItemStackFromNBT = classNMSItemStack.getMethod(MethodFilter.build().static_(true).parameterType(NBTUtils.classNBTTagCompound).returnType(classNMSItemStack));
        } catch (Throwable e) {
        }
        if (loadItemStackFromNBT == null)
            createItemStackFromNBT = classNMSItemStack.getConstructor(ParameterCondition.of(NBTUtils.classNBTTagCompound.getHandle()));
        readFromNBT = classNMSItemStack.getMethod(MethodFilter.build().name("readFromNBT", "load"));
        setRepairCost = classNMSItemStack.getMethod(MethodFilter.build().name("setRepairCost"));
        setTagCompound = classNMSItemStack.getMethod(MethodFilter.build().name("setTagCompound", "setTag"));
        // Matched by signature only, a compound in and a compound out, not by name.
        writeToNBT = classNMSItemStack.getMethod(MethodFilter.build().returnType(NBTUtils.classNBTTagCompound).parameterType(NBTUtils.classNBTTagCompound));
        getMaxDurability = classNMSItem.getMethod(MethodFilter.build().name("getMaxDurability"));
        getUnlocalizedName = classNMSItem.getMethod(MethodFilter.build().name("getUnlocalizedName", "getName", "func_77658_a").emptyParameter());
        handle = classCraftItemStack.getField("handle");
        asBukkitCopy = classCraftItemStack.getMethod("asBukkitCopy");
        asCraftCopy = classCraftItemStack.getMethod("asCraftCopy");
        asCraftMirror = classCraftItemStack.getMethod("asCraftMirror");
        // CraftMagicNumbers converts in both directions: this handle maps an Item to a Material,
        // and the next maps a Material to an Item.
        getMaterialFromItem = classCraftMagicNumbers.getMethod(MethodFilter.build().name("getMaterial").returnType(Material.class).parameterType(classNMSItem));
        getItemFromMaterial = classCraftMagicNumbers.getMethod(MethodFilter.build().name("getItem").returnType(classNMSItem).parameterType(Material.class));
        // Matched by signature: a world, a human entity and a boolean, returning a
        // MovingObjectPosition.
        getMovingObjectPosition = classNMSItem.getMethod(MethodFilter.build().returnType(classMovingObjectPosition).parameterType(WorldUtils.classNMSWorld.getHandle(), EntityUtils.classNMSEntityHuman.getHandle(), Boolean.TYPE));
        // Must come after getItemFromMaterial is set, because getItem(Material) invokes it.
        nmsItemStone = getItem(Material.STONE);
    }

    public Object getItem(Material material) {
        // Static method, hence the null receiver; returns the internal Item for the material.
        return getItemFromMaterial.invoke(null, material);
    }

    public Object getMovingObjectPosition(LivingEntity livingEntity, boolean containsFluid) {
        // The world and entity are converted to their internal objects first; the boolean is
        // passed straight through as the fluid flag, and the internal hit result is returned
        // unwrapped.
        return getMovingObjectPosition.invoke(nmsItemStone, worldUtils.toNMS(livingEntity.getWorld()), entityUtils.toNMS(livingEntity), containsFluid);
    }

    public ItemStack asCraftCopy(ItemStack itemStack) {
        return asCraftCopy.invoke(null, itemStack);
    }

    /**
     * A Bukkit stack yields its type directly; anything else is passed as an Item to
     * CraftMagicNumbers, which is why toCompound first reduces an internal stack to its Item.
     */
    public Material getMaterial(Object itemStack) {
        if (itemStack instanceof ItemStack) {
            return ((ItemStack) itemStack).getType();
        }
        return getMaterialFromItem.invoke(null, itemStack);
    }

    public Object getItem(Object itemStack) {
        // Null yields null; a Bukkit stack is swapped for its handle, and an internal stack is
        // used as given before its Item is read.
        if (itemStack == null) {
            return null;
        }
        if (itemStack instanceof ItemStack) {
            itemStack = toNMS((ItemStack) itemStack);
        }
        return getItem.invoke(itemStack);
    }

    public Integer getMaxDamage(ItemStack itemStack) {
        return getMaxDamage.invoke(toNMS(itemStack));
    }

    public Integer getMaxItemUseDuration(ItemStack itemStack) {
        // The value comes from the Item's getMaxDurability, not from the stack.
        return getMaxDurability.invoke(getItem(itemStack));
    }

    public Integer getMaxStackSize(ItemStack itemStack) {
        return getMaxStackSize.invoke(toNMS(itemStack));
    }

    public Integer getRepairCost(ItemStack itemStack) {
        return getRepairCost.invoke(toNMS(itemStack));
    }

    /**
     * Accepts a Bukkit stack, an internal stack or anything getItem accepts; the name is read from
     * the Item, not from the stack.
     */
    public String getUnlocalizedName(Object handle) {
        if (handle instanceof ItemStack) {
            handle = toNMS((ItemStack) handle);
        }
        handle = getItem(handle);
        return getUnlocalizedName.invoke(handle);
    }

    public Boolean hasDisplayName(Object handle) {
        // The cast means only Bukkit stacks are accepted here, unlike the three methods below,
        // which pass their argument unchanged and so need an internal stack.
        return hasDisplayName.invoke(toNMS((ItemStack) handle));
    }

    public Boolean isItemEnchantable(Object handle) {
        return isItemEnchantable.invoke(handle);
    }

    public Boolean isItemEnchanted(Object handle) {
        return isItemEnchanted.invoke(handle);
    }

    public Boolean isStackable(Object handle) {
        return isStackable.invoke(handle);
    }

    public void readFromNBT(ItemStack handle, Object nbtTag) {
        readFromNBT.invoke(toNMS(handle), nbtTag);
    }

    public void setRepairCost(Object handle, int repairCost) {
        setRepairCost.invoke(handle, repairCost);
    }

    public ItemStack setStackDisplayName(ItemStack itemStack, String name) {
        // Goes through ItemMeta rather than NBT; the meta is written back with setItemMeta and the
        // same instance is returned.
        ItemMeta meta = itemStack.getItemMeta();
        meta.setDisplayName(name);
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    public void setTagCompound(ItemStack handle, Object nbtTagCompound) {
        setTagCompound.invoke(toNMS(handle), nbtTagCompound);
    }

    /**
     * Takes either a Bukkit or an internal stack and returns whatever compound the internal method
     * returns.
     */
    public Object writeToNBT(Object handle, Object nbtTag) {
        if (handle instanceof ItemStack) {
            handle = toNMS((ItemStack) handle);
        }
        return writeToNBT.invoke(handle, nbtTag);
    }

    public String getNBTFormatJson(ItemStack item) {
        // Empty stacks give "{}". Example: a stack with numeric id 1, durability 0 and no tag
        // gives "{id:1s,Damage:0}"; the 's' marks the id as a short in NBT text.
        if (isEmpty(item))
            return "{}";
        StringBuilder itemJson = new StringBuilder("{id:");
        itemJson.append(item.getTypeId()).append('s');
        itemJson.append(",Damage:").append(item.getDurability());
        Object tag = getTagCompound(item, false);
        if (tag != null)
            itemJson.append(",tag:").append(nbtUtils.getNBTFormatJson(tag));
        itemJson.append('}');
        return itemJson.toString();
    }

    public void saveItemStack(String key, ItemStack itemStack, boolean override) {
        // Fails with CommandException when the key already exists and override is false; the saved
        // compound comes from toCompound, so its id is the material name.
        File f = resolveKey(itemDir, key);
        if (!override && f.exists())
            throw new CommandException("该物品已存在:" + key);
        Object data = toCompound(itemStack);
        nbtCompoundUtils.write(data, f);
    }

    public ItemStack getItemStack(String key) {
        File f = resolveKey(itemDir, key);
        // Missing keys are reported through validator with the message given; the loaded stack is
        // the CraftItemStack mirror built by fromCompound.
        validator.exist(f, "该物品不存在:" + key);
        Object tag = nbtCompoundUtils.read(f);
        return fromCompound(tag);
    }

    public void deleteItemStack(String key) {
        File f = resolveKey(itemDir, key);
        // A key with no file is a no-op.
        if (f.exists())
            f.delete();
    }

    public List<String> listItemStackKeys() {
        // Returns the name of every entry in itemDir, which is the same string used as key when
        // saving.
        return Arrays.stream(itemDir.listFiles()).map(f -> f.getName()).collect(Collectors.toList());
    }

    public void saveItemStacks(String key, List<ItemStack> itemStacks, boolean override) {
        File f = resolveKey(invDir, key);
        if (!override && f.exists())
            throw new CommandException("背包已存在:" + key);
        Object data = nbtCompoundUtils.newTagCompound();
        Object list = nbtListUtils.newList();
        for (ItemStack stack : itemStacks) {
            // Empty stacks are skipped, so positions aren't kept: a list [A, air, B] saves and
            // reloads as [A, B].
            if (isEmpty(stack)) {
                continue;
            }
            nbtListUtils.appendTag(list, toCompound(stack));
        }
        nbtCompoundUtils.setTag(data, "items", list);
        nbtCompoundUtils.write(data, f);
    }

    public List<ItemStack> getItemStacks(String key) {
        File file = resolveKey(invDir, key);
        validator.exist(file, "背包 " + key + " 不存在");
        Object tag = nbtCompoundUtils.read(file);
        // Entries are read in saved order; each is rebuilt through fromCompound, which rewrites
        // the compound's id in place.
        Object list = nbtCompoundUtils.getTagList(tag, "items");
        int size = nbtListUtils.getSize(list);
        List<ItemStack> items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(fromCompound(nbtListUtils.getCompoundTagAt(list, i)));
        }
        return items;
    }

    public void deleteItemStacks(String key) {
        File f = resolveKey(invDir, key);
        if (f.exists())
            f.delete();
    }

    public List<String> listItemStacksKeys() {
        return Arrays.stream(invDir.listFiles()).map(f -> f.getName()).collect(Collectors.toList());
    }

    public ItemStack setUnbreakable(ItemStack is, boolean unbreakable) {
        // The tag is created if missing so the flag is stored on the stack; false removes the key
        // instead of writing 0.
        Object tag = getTagCompound(is, true);
        if (unbreakable) {
            nbtCompoundUtils.setByte(tag, "Unbreakable", (byte) 1);
        } else {
            nbtCompoundUtils.removeTag(tag, "Unbreakable");
        }
        return is;
    }

    public boolean isSimilar(ItemStack first, ItemStack second) {
        // Compares type, durability and the whole tag but not the amount; two stacks with no tag
        // pass the tag check, since Objects.equals(null, null) is true.
        return first.getType().equals(second.getType()) && first.getDurability() == second.getDurability() && Objects.equals(getTagCompound(first, false), getTagCompound(second, false));
    }

    public List<String> getLore(ItemStack is) {
        // Any missing level (no tag, no display, no Lore) falls through to a new ArrayList, so
        // callers such as addLore and insertLore can add to the result.
        return Optional.ofNullable(getTagCompound(is, false)).map(tag -> nbtCompoundUtils.getCompoundTag(tag, "display")).map(display -> nbtCompoundUtils.getTagList(display, "Lore")).map(lore -> nbtListUtils.getStringValue(lore)).orElse(new ArrayList<>());
    }

    public ItemStack setLore(ItemStack is, List<String> lore) {
        Object tag = getTagCompound(is, true);
        // Creates display if absent so the Lore list below has a parent.
        Object display = nbtCompoundUtils.getCompoundTag(tag, "display");
        if (display == null) {
            display = nbtCompoundUtils.newTagCompound();
            nbtCompoundUtils.setTag(tag, "display", display);
        }
        Object loreTag = nbtListUtils.newList();
        // A fresh list replaces any old Lore before the null check, so null or an empty list
        // clears the lore but leaves an empty Lore tag and the display compound.
        nbtCompoundUtils.setTag(display, "Lore", loreTag);
        if (lore == null || lore.isEmpty())
            return is;
        for (String s : lore) {
            // Null entries are stored as empty strings.
            nbtListUtils.appendTag(loreTag, nbtUtils.newNBTString(s == null ? "" : s));
        }
        return is;
    }

    public ItemStack setLore(ItemStack is, int index, String line) {
        List<String> lore = getLore(is);
        // List.set only replaces an existing line; the index must already be within the current
        // lore.
        lore.set(index, line);
        setLore(is, lore);
        return is;
    }

    public ItemStack addLore(ItemStack is, String line) {
        List<String> lore = getLore(is);
        // Every & becomes § and §f is put in front. Example: "&aHi" becomes "§f§aHi".
        lore.add("§f" + line.replace('&', '§'));
        return setLore(is, lore);
    }

    public ItemStack removeLore(ItemStack is) {
        // Leaves an empty Lore list in place rather than removing the key, as setLore does for an
        // empty list.
        return setLore(is, new ArrayList());
    }

    public ItemStack removeLore(ItemStack is, int i) {
        List<String> lore = getLore(is);
        lore.remove(i);
        return setLore(is, lore);
    }

    public boolean isEmpty(ItemStack itemStack) {
        // Null, air or a negative amount count as empty; an amount of zero does not.
        return itemStack == null || itemStack.getType() == Material.AIR || itemStack.getAmount() < 0;
    }

    public Object toItem(ItemStack itemStack) {
        // Needs a Bukkit stack, unlike getItem(Object), which also takes internal ones.
        return getItem.invoke(toNMS(itemStack));
    }

    public String getUnlocalizedName(ItemStack itemStack) {
        // Chosen at compile time over getUnlocalizedName(Object) when the argument's static type
        // is ItemStack.
        return getUnlocalizedName.invoke(toItem(itemStack));
    }

    /**
     * 获得物品堆命名
     */
    public String getDisplayName(ItemStack itemStack) {
        Object nms = toNMS(itemStack);
        if (nms != null) {
            // When the internal name is not a String it is turned into text through
            // chatSerializerUtils.
            Object name = getDisplayName.invoke(nms);
            if (name instanceof String)
                return (String) name;
            return chatSerializerUtils.serialize(name);
        }
        // Reached only when toNMS yields null.
        ItemMeta meta = itemStack.getItemMeta();
        return meta.getDisplayName();
    }

    public boolean isItemEnchanted(ItemStack itemStack) {
        return isItemEnchanted.invoke(toNMS(itemStack));
    }

    public void setRepairCost(ItemStack itemStack, int repairCost) {
        setRepairCost.invoke(toNMS(itemStack), repairCost);
    }

    /**
     * 获得物品的NBT标签，不存在且create为true时创建
     */
    public Object getTagCompound(ItemStack itemStack, boolean create) {
        Object tag = getTagCompound.invoke(toNMS(itemStack));
        if (tag == null && create) {
            tag = nbtCompoundUtils.newTagCompound();
            // The new compound is attached to the stack so that edits made to it by the caller are
            // kept.
            setTagCompound(itemStack, tag);
        }
        return tag;
    }

    public Object createTag(ItemStack itemStack) {
        // Always attaches a new empty compound, dropping any existing tag.
        Object tag = nbtCompoundUtils.newTagCompound();
        setTagCompound(itemStack, tag);
        return tag;
    }

    public List<ItemStack> merge(ItemStack itemStack, int mutiple) {
        // Example: amount 5 and mutiple 3 pass a quantity of 15 to organise.
        return organise(itemStack, itemStack.getAmount() * mutiple);
    }

    /**
     * 将物品按照给定大小统一为给定数量的列表
     */
    public List<ItemStack> organise(ItemStack itemStack, int quantity) {
        // Example: quantity 150 with a max stack size of 64 gives big 2 and small 22, so the list
        // holds stacks of 64, 64 and 22; quantity 0 gives an empty list.
        int big = quantity / itemStack.getMaxStackSize();
        int small = quantity % itemStack.getMaxStackSize();
        // Cloned so the caller's stack keeps its amount, and each list entry is cloned again so
        // the entries are independent.
        itemStack = itemStack.clone();
        List<ItemStack> items = new ArrayList<>(big + (small > 0 ? 1 : 0));
        itemStack.setAmount(itemStack.getMaxStackSize());
        for (int i = 0; i < big; i++) {
            items.add(itemStack.clone());
        }
        if (small > 0) {
            itemStack.setAmount(small);
            items.add(itemStack.clone());
        }
        return items;
    }

    public ItemStack copy(ItemStack itemStack) {
        return itemStack.clone();
    }

    public Object toCompound(Object itemStack) {
        // The internal stack writes itself into the compound and the numeric id is then replaced
        // by the material name, which fromCompound expects.
        Object tag = nbtUtils.newNBTCompound();
        if (itemStack instanceof ItemStack) {
            writeToNBT.invoke(toNMS(itemStack), tag);
            nbtCompoundUtils.removeTag(tag, "id");
            nbtCompoundUtils.setString(tag, "id", ((ItemStack) itemStack).getType().name());
        } else {
            writeToNBT.invoke(itemStack, tag);
            nbtCompoundUtils.removeTag(tag, "id");
            // An internal stack has no Bukkit type, so its Material is found through its Item.
            Material m = getMaterial(getItem(itemStack));
            nbtCompoundUtils.setString(tag, "id", m.name());
        }
        return tag;
    }

    public ItemStack fromCompound(Object nbtTag) {
        // An unknown or missing material name throws; otherwise the string id is replaced in the
        // passed compound by the material's numeric id as a short, so the caller's compound is
        // changed.
        String id = nbtCompoundUtils.getString(nbtTag, "id");
        Material m = Material.getMaterial(id);
        if (m == null)
            throw new RuntimeException("无效的物品:" + id);
        nbtCompoundUtils.removeTag(nbtTag, "id");
        nbtCompoundUtils.setShort(nbtTag, "id", (short) m.getId());
        Object nms;
        if (loadItemStackFromNBT != null) {
            nms = loadItemStackFromNBT.invoke(null, nbtTag);
        } else {
            // create from constructor
            try {
                nms = createItemStackFromNBT.newInstance(nbtTag);
            } catch (Throwable e) {
                throw Lang.wrapThrow(e);
            }
        }
        // A CraftItemStack over the new stack, since the handle-based helpers here (toNMS) need
        // one; asBukkitCopy would give a plain Bukkit copy.
        return asCraftMirror.invoke(null, nms);
    }

    public void fill(Object itemStack, Object nbtTag) {
        // Reads the compound into the existing stack in place; a Bukkit stack is edited through
        // its handle.
        Object nms = itemStack instanceof ItemStack ? toNMS((ItemStack) itemStack) : itemStack;
        readFromNBT.invoke(nms, nbtTag);
    }

    public Object toNMS(Object itemStack) {
        // Null gives null; a Bukkit stack gives the value of its handle field, and anything else
        // is returned unchanged, so internal stacks pass through.
        if (itemStack == null) {
            return null;
        }
        if (itemStack instanceof ItemStack) {
            return handle.get(itemStack);
        }
        return itemStack;
    }

    public ItemStack toBukkit(Object nms) {
        // Returns a copy, so unlike the mirror from fromCompound, later edits to it don't reach
        // the internal stack.
        return asBukkitCopy.invoke(null, nms);
    }

    public ItemStack removeAddtionalData(ItemStack is) {
        // Removes the display compound, the list under ench (not StoredEnchantments) and
        // RepairCost through NBTEditor.
        NBTEditor.fromHandle(is).remove("display").remove("ench").remove("RepairCost");
        return is;
    }

    public ItemStack addAttributeModifiers(ItemStack item, String type, double amount) {
        // The type is used as given, without the label mapping that addAttribute applies. A
        // compound entry whose AttributeName matches only has its Amount updated; otherwise a new
        // modifier is appended.
        Object tag = getTagCompound(item, true);
        Object AttributeModifiers = nbtCompoundUtils.getTag(tag, "AttributeModifiers");
        if (AttributeModifiers == null) {
            AttributeModifiers = nbtListUtils.newList();
            nbtCompoundUtils.setTag(tag, "AttributeModifiers", AttributeModifiers);
        }
        int size = nbtListUtils.getSize(AttributeModifiers);
        for (int i = 0; i < size; i++) {
            Object base = nbtListUtils.getCompoundTagAt(AttributeModifiers, i);
            if (nbtUtils.isTagCompound(base)) {
                if (type.equals(nbtCompoundUtils.getString(base, "AttributeName"))) {
                    nbtCompoundUtils.setDouble(base, "Amount", amount);
                    return item;
                }
            }
        }
        nbtListUtils.appendTag(AttributeModifiers, createAttributeModifiers(type, amount));
        return item;
    }

    private Object createAttributeModifiers(String name, double num) {
        Object tag = nbtCompoundUtils.newTagCompound();
        // Each modifier created here carries the same fixed UUID pair; Name is set to the
        // attribute name and Operation to 0.
        nbtCompoundUtils.setLong(tag, "UUIDMost", 2872L);
        nbtCompoundUtils.setLong(tag, "UUIDLeast", 894654L);
        nbtCompoundUtils.setDouble(tag, "Amount", num);
        nbtCompoundUtils.setString(tag, "AttributeName", name);
        nbtCompoundUtils.setInteger(tag, "Operation", 0);
        nbtCompoundUtils.setString(tag, "Name", name);
        return tag;
    }

    private void setEnchantmentTagList(ItemStack is, Object nbtTagList) {
        String key = getEnchKey(is);
        // Creates the tag if absent so the list is attached to the stack.
        Object tag = getTagCompound(is, true);
        nbtCompoundUtils.setTag(tag, key, nbtTagList);
    }

    private Object getEnchantmentTagList(ItemStack is) {
        String key = getEnchKey(is);
        Object tag = getTagCompound(is, false);
        // No tag yields null without creating one; addEnchantment then starts a new list.
        if (tag == null)
            return null;
        return nbtCompoundUtils.getTagList(tag, key);
    }

    public ItemStack addEnchantment(ItemStack is, short id, short level) {
        // Appends without checking for duplicates, so adding the same id twice gives two entries;
        // the list is written back so a newly created list becomes part of the tag.
        Object list = getEnchantmentTagList(is);
        if (list == null)
            list = nbtListUtils.newList();
        Object ench = nbtUtils.newNBTCompound();
        nbtCompoundUtils.setShort(ench, "id", id);
        nbtCompoundUtils.setShort(ench, "lvl", level);
        nbtListUtils.appendTag(list, ench);
        setEnchantmentTagList(is, list);
        return is;
    }

    public ItemStack setEnchantment(ItemStack is, int index, short id, short level) {
        // Replaces the entry at index in the list read from the tag, relying on that list being
        // the tag's own, since nothing is written back.
        Object enchantments = getEnchantmentTagList(is);
        Object ench = nbtUtils.newNBTCompound();
        nbtCompoundUtils.setShort(ench, "id", id);
        nbtCompoundUtils.setShort(ench, "lvl", level);
        nbtListUtils.setTag(enchantments, index, ench);
        return is;
    }

    public Enchantment getEnchantmentById(short id) {
        // Unknown ids throw instead of returning null.
        Enchantment en = Enchantment.getById(id);
        if (en == null)
            throw new RuntimeException("未知附魔ID:" + id);
        return en;
    }

    public ItemStack addEnchantment(ItemStack is, Enchantment en, short level) {
        // The Bukkit enchantment is reduced to its numeric id, cast to short.
        return addEnchantment(is, (short) en.getId(), level);
    }

    public ItemStack setEnchantment(ItemStack is, int index, Enchantment en, short level) {
        return setEnchantment(is, index, (short) en.getId(), level);
    }

    public ItemStack removeEnchantment(ItemStack is, int index) {
        Object enchantments = getEnchantmentTagList(is);
        // Removes the entry at index from the list read from the tag, without writing the list
        // back.
        nbtListUtils.removeTag(enchantments, index);
        return is;
    }

    public ItemStack removeEnchantments(ItemStack is) {
        Object enchantments = getEnchantmentTagList(is);
        // Clears the list that getCompoundValue returns, relying on it being the tag's backing
        // list.
        nbtListUtils.getCompoundValue(enchantments).clear();
        return is;
    }

    public ItemStack removeAttributes(ItemStack is) {
        // An item with no tag is returned unchanged, and no tag is created.
        Object tag = getTagCompound(is, false);
        if (tag != null)
            nbtCompoundUtils.removeTag(tag, "AttributeModifiers");
        return is;
    }

    public ItemStack removeAttribute(ItemStack is, String name) {
        Object tag = getTagCompound(is, false);
        if (tag == null)
            return is;
        Object AttributeModifiers = nbtCompoundUtils.getTag(tag, "AttributeModifiers");
        int size = nbtListUtils.getSize(AttributeModifiers);
        if (AttributeModifiers == null || size == 0)
            return is;
        // Only the first compound entry with a matching AttributeName is removed before returning.
        for (int i = 0; i < size; i++) {
            Object base = nbtListUtils.getCompoundTagAt(AttributeModifiers, i);
            if (nbtUtils.isTagCompound(base)) {
                if (name.equals(nbtCompoundUtils.getString(base, "AttributeName"))) {
                    nbtListUtils.removeTag(AttributeModifiers, i);
                    return is;
                }
            }
        }
        return is;
    }

    public ItemStack insertLore(ItemStack itemStack, String... lores) {
        // The new lines go before the existing lore and are stored as given, without the &
        // conversion that addLore does.
        List<String> newlore = Lists.newArrayList();
        List<String> existLore = getLore(itemStack);
        newlore.addAll(Arrays.asList(lores));
        newlore.addAll(existLore);
        setLore(itemStack, newlore);
        return itemStack;
    }

    public ItemStack appendLore(ItemStack itemStack, String... lores) {
        // The new lines go after the existing lore, as given.
        List<String> existLore = getLore(itemStack);
        existLore.addAll(Arrays.asList(lores));
        setLore(itemStack, existLore);
        return itemStack;
    }

    public ItemStack addAttribute(ItemStack itemStack, String name, double value) {
        // An attribute id is taken as it is, a label is mapped to its id. Names missing from the
        // map leave the item unchanged. A matching modifier is replaced as a whole, not just its
        // Amount.
        String key = name.startsWith("generic.") && attributes.containsKey(name) ? name : attributes.get(name);
        if (key == null) {
            return itemStack;
        }
        Object tag = getTagCompound(itemStack, false);
        if (tag == null) {
            tag = nbtCompoundUtils.newTagCompound();
            setTagCompound(itemStack, tag);
        }
        // A missing list is created and attached so the modifier below has a home.
        Object AttributeModifiers = nbtCompoundUtils.getTagList(tag, "AttributeModifiers");
        if (AttributeModifiers == null) {
            AttributeModifiers = nbtListUtils.newList();
            nbtCompoundUtils.setTag(tag, "AttributeModifiers", AttributeModifiers);
        }
        Object attribute = nbtCompoundUtils.newTagCompound();
        nbtCompoundUtils.setLong(attribute, "UUIDMost", 2872L);
        nbtCompoundUtils.setLong(attribute, "UUIDLeast", 894654L);
        nbtCompoundUtils.setDouble(attribute, "Amount", value);
        nbtCompoundUtils.setString(attribute, "AttributeName", key);
        nbtCompoundUtils.setInteger(attribute, "Operation", 0);
        nbtCompoundUtils.setString(attribute, "Name", key);
        int size = nbtListUtils.getSize(AttributeModifiers);
        for (int i = 0; i < size; i++) {
            Object att = nbtListUtils.getCompoundTagAt(AttributeModifiers, i);
            if (key.equals(nbtCompoundUtils.getString(att, "AttributeName"))) {
                // The match is swapped in the list's backing List that nbtUtils.getValue returns,
                // so the whole compound is replaced.
                List tagList = (List) nbtUtils.getValue(AttributeModifiers);
                tagList.set(i, attribute);
                return itemStack;
            }
        }
        nbtListUtils.appendTag(AttributeModifiers, attribute);
        return itemStack;
    }

    public String getTypeId(ItemStack itemStack) {
        // Returns the material name, not the numeric id that getNBTFormatJson writes.
        return itemStack.getType().name();
    }

    public String getStackId(ItemStack itemStack) {
        // Example: STONE with durability 3 gives "STONE:3".
        return itemStack.getType().name() + ":" + itemStack.getDurability();
    }

    static {
        // Each pair is put in both directions; addAttribute uses the id-to-label entries only to
        // tell that a name is already an id.
        attributes.put("最大生命值", "generic.maxHealth");
        attributes.put("生物跟随距离", "generic.followRange");
        attributes.put("击退抗性", "generic.knockbackResistance");
        attributes.put("速度", "generic.movementSpeed");
        attributes.put("攻击伤害", "generic.attackDamage");
        attributes.put("generic.maxHealth", "最大生命值");
        attributes.put("generic.followRange", "生物跟随距离");
        attributes.put("generic.knockbackResistance", "击退抗性");
        attributes.put("generic.movementSpeed", "速度");
        attributes.put("generic.attackDamage", "攻击伤害");
    }
}
