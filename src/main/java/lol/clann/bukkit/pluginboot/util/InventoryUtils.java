/*
 * Bukkit inventory helpers that list empty slots, collect slot contents, find a partly filled
 * stack, remove a count of similar items and place stacks into empty slots, and reach the server's
 * own inventory object by reflection. The wrapped classes resolve when the class loads. The field
 * and methods used by toNMS, safeClose, markDirty, setInventorySlotContents and getSizeInventory
 * are looked up in init, so those calls need the service instance to be set up first. The injected
 * itemUtils decides emptiness and similarity, and it copies, splits and converts stacks.
 */
package lol.clann.bukkit.pluginboot.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.MethodFilter;
import lol.clann.clannboot.util.clazz.WrapClass;
import lol.clann.clannboot.util.clazz.WrapField;
import lol.clann.clannboot.util.clazz.WrapMethod;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * The wrapped classes below are resolved when the class loads; the field and methods taken from
 * them are looked up in init().
 */
@Service(priority = Integer.MAX_VALUE)
public class InventoryUtils {

	public static final WrapClass classCraftInventory = ClassUtils.forName("{cb}.inventory.CraftInventory");
	public static final WrapClass classNMSIInventory = ClassUtils.forName("{nms}.IInventory");
	public static final WrapClass classNMSPlayerInventory = ClassUtils.forName("{nms}.PlayerInventory");
	public static final WrapClass classNMSInventoryEnderChest = ClassUtils.forName("{nms}.InventoryEnderChest");

	@Inject
	private ItemStackUtils itemUtils;
	@Inject
	private PlayerUtils playerUtils;

	private WrapField fieldInventory;

	private WrapMethod<Integer> getSizeInventory;
	private WrapMethod setInventorySlotContents;

	private WrapMethod markDirty;
	private WrapMethod closeInventory;

	@PostInstance
	private void init() {

		// toNMS reads this field, so every reflective method here takes its target from the
		// inventory wrapper through it.
		fieldInventory = classCraftInventory.getField("inventory");

		// The filter accepts either name, so whichever of the two the server class declares is
		// matched.
		getSizeInventory = classNMSIInventory.getMethod(MethodFilter.build().name("getSize", "getSizeInventory"));
		// Matched by signature alone: a void method taking an int and a server item stack, with no
		// name given.
		setInventorySlotContents = classNMSIInventory.getMethod(MethodFilter.build().returnVoid().parameterType(int.class, ItemStackUtils.classNMSItemStack.getHandle()));

		markDirty = classNMSIInventory.getMethod(MethodFilter.build().returnVoid().name("markDirty", "update"));
		closeInventory = classNMSIInventory.getMethod(MethodFilter.build().returnVoid().name("closeChest", "closeContainer"));

	}

	public boolean isNMSInventory(Object nms) {
		return classNMSIInventory.isInstance(nms);
	}

	public void safeClose(Inventory inventory) {
		closeInventory.invoke(toNMS(inventory));
	}

	public void markDirty(Inventory inventory) {
		markDirty.invoke(toNMS(inventory));
	}

	public Object toNMS(Inventory inventory) {
		return fieldInventory.get(inventory);
	}

	/**
	 * 获取背包空格子
	 */
	public List<Integer> getInventoryEmpySlot(Inventory inventory) {
		// Slots are added in ascending order, so put fills the lowest empty slots first.
		List<Integer> empty = new ArrayList();
		for (int i = 0; i < inventory.getSize(); i++) {
			if (itemUtils.isEmpty(inventory.getItem(i))) empty.add(i);
		}
		return empty;
	}

	/**
	 * 从玩家背包移除物品
	 */
	public boolean take(Inventory inv, ItemStack itemStack, int count) {
		// A zero or negative count fails at once and leaves the inventory untouched.
		if (count <= 0) return false;
		Map<Integer, ItemStack> items = getInventoryContent(inv, is -> itemUtils.isSimilar(is, itemStack));

		// All similar stacks are summed before any slot changes, so a short inventory returns
		// false with nothing removed.
		int totalCount = items.values().stream().mapToInt(ItemStack::getAmount).sum();
		if (totalCount < count) {// 数量不足
			return false;
		}

		// Stacks are drained in the map's iteration order. For example, with 64 in slot 0 and 10
		// in slot 3 and slot 0 visited first, taking 70 clears slot 0, leaves count 6, then sets
		// slot 3 to 4.
		for (Map.Entry<Integer, ItemStack> en : items.entrySet()) {
			if (count == 0) break;
			if (count >= en.getValue().getAmount()) {// 整格移除
				inv.setItem(en.getKey(), null);
				count -= en.getValue().getAmount();
			} else {
				// The stack object came from getItem, so its amount is lowered and then written
				// back with setItem, which makes the change reach the inventory.
				en.getValue().setAmount(en.getValue().getAmount() - count);
				inv.setItem(en.getKey(), en.getValue());
				count = 0;
			}
		}
		return true;
	}

	/**
	 * 给玩家一组物品,他需要保证items在1组内堆叠成一格 此方法可以运行多组物品
	 */
	public boolean put(@Nonnull Inventory inv, @Nonnull List<ItemStack> items) {
		// An empty list returns false, not true.
		if (items.size() == 0) return false;

		List<Integer> empty = getInventoryEmpySlot(inv);
		// Each stack needs its own empty slot, because nothing is merged into partly filled
		// stacks, and the check runs before any slot is written.
		if (empty.size() < items.size()) { // 空间不足
			return false;
		}

		Iterator<ItemStack> itItem = items.iterator();
		Iterator<Integer> itSlot = empty.iterator();

		while (itItem.hasNext()) {
			ItemStack item = itItem.next();
			// itSlot cannot run out, because the size check above guarantees at least one empty
			// slot per item.
			inv.setItem(itSlot.next(), item);
		}
		return true;
	}

	/**
	 * 给玩家指定对象
	 */
	public boolean put(@Nonnull Inventory inv, @Nonnull ItemStack item, int count) {
		// organise turns the item and count into a list of stacks, and the list overload then
		// places all of them or none of them.
		List<ItemStack> items = itemUtils.organise(item, count);
		return put(inv, items);
	}

	public void setInventorySlotContents(Object nmsInventory, int index, ItemStack itemStack) {
		// The Bukkit stack is converted with itemUtils before the reflected setter is invoked on
		// the server inventory.
		setInventorySlotContents.invoke(nmsInventory, index, itemUtils.toNMS(itemStack));
	}

	public int getSizeInventory(Object nmsInventory) {
		return getSizeInventory.invoke(nmsInventory);
	}

	/**
	 * 此 Inventory 对象中第一个部分堆叠
	 */
	public int firstPartial(Inventory inv, ItemStack is) {
		// Returns -1 for a null inventory or item, or when the copy comes back null.
		if (inv == null || is == null) return -1;
		ItemStack filteredItem = itemUtils.copy(is);
		if (filteredItem == null) return -1;

		ItemStack[] inventory = inv.getContents();
		for (int i = 0; i < inventory.length; i++) {
			ItemStack cItem = inventory[i];
			if (cItem != null) {
				// Null slots are skipped. A slot matches when it is below its own max stack size
				// and similar to the copy, so 32 of a 64-max similar item returns that index.
				if (cItem.getAmount() < cItem.getMaxStackSize() && cItem.isSimilar(filteredItem)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 获取背包的内容
	 */
	public Map<Integer, ItemStack> getInventoryContent(Inventory inventory) {
		// The null filter makes the main overload keep every non-empty slot.
		return getInventoryContent(inventory, (Predicate<ItemStack>) null);
	}

	/**
	 * 获取背包中特定物品的内容
	 *
	 * @param inventory 要查其内容的背包
	 * @param similar   需要匹配的物品
	 * @return 位置和物品的映射
	 */
	public Map<Integer, ItemStack> getInventoryContent(Inventory inventory, ItemStack similar) {
		return getInventoryContent(inventory, itemStack -> itemUtils.isSimilar(similar, itemStack));
	}

	/**
	 * 获取背包中特定物品的内容
	 *
	 * @param inventory     要查其内容的背包
	 * @param filter 需要匹配的物品
	 * @return 位置和物品的映射
	 */
	public Map<Integer, ItemStack> getInventoryContent(Inventory inventory, @Nullable Predicate<ItemStack> filter) {
		Map<Integer, ItemStack> map = new HashMap<>();
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			// Keys are slot indices and values are the stacks getItem returned, which take then
			// modifies and writes back.
			if (!itemUtils.isEmpty(item) && (filter == null || filter.test(item))) {
				map.put(i, item);
			}
		}
		return map;
	}

}
